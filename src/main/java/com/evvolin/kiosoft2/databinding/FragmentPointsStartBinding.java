/*
 * Binds layout fragment_points_start, finding six required TextViews under a ConstraintLayout root
 * and storing them in final fields. inflate inflates the layout and hands the root to bind. bind
 * looks the ids up in the order btn_pay_cancle, btn_pay_ok, img_connect, tv_account_pay, tv_line,
 * tv_points_pay and stops at the first one that is absent. The constructor only copies its
 * arguments, so a holder built through bind has every field set.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class FragmentPointsStartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPayCancle;

  @NonNull
  public final TextView btnPayOk;

  /**
   * Typed as TextView. If the view under img_connect is some other kind, the assignment in bind
   * fails with ClassCastException rather than reaching the null check.
   */
  @NonNull
  public final TextView imgConnect;

  @NonNull
  public final TextView tvAccountPay;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvPointsPay;

  public FragmentPointsStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPayCancle, @NonNull TextView btnPayOk, @NonNull TextView imgConnect,
      @NonNull TextView tvAccountPay, @NonNull TextView tvLine, @NonNull TextView tvPointsPay) {
    this.rootView = rootView;
    this.btnPayCancle = btnPayCancle;
    this.btnPayOk = btnPayOk;
    this.imgConnect = imgConnect;
    this.tvAccountPay = tvAccountPay;
    this.tvLine = tvLine;
    this.tvPointsPay = tvPointsPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointsStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and false, so addView is never
    // reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointsStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_points_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointsStartBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_pay_cancle;
      TextView btnPayCancle = ViewBindings.findChildViewById(rootView, id);
      if (btnPayCancle == null) {
        break missingId;
      }

      id = R.id.btn_pay_ok;
      TextView btnPayOk = ViewBindings.findChildViewById(rootView, id);
      if (btnPayOk == null) {
        break missingId;
      }

      id = R.id.img_connect;
      TextView imgConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgConnect == null) {
        break missingId;
      }

      id = R.id.tv_account_pay;
      TextView tvAccountPay = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPay == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_points_pay;
      TextView tvPointsPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsPay == null) {
        break missingId;
      }

      return new FragmentPointsStartBinding((ConstraintLayout) rootView, btnPayCancle, btnPayOk,
          imgConnect, tvAccountPay, tvLine, tvPointsPay);
    }
    // If btn_pay_ok is the first absent id, btn_pay_cancle has already passed and id still holds
    // btn_pay_ok, so the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
