/*
 * Binds the activity_get_bonus layout, a RelativeLayout root with a CheckBox, three RelativeLayout
 * containers, four TextViews and two VerificationCodeView children. inflate parses the layout and
 * passes the root to bind. bind looks up the ten children by id in a fixed order and builds the
 * instance only when all are present. A caller with its own inflated tree can call bind directly.
 * The result keeps final references taken at that moment, so views added or replaced later are not
 * reflected.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.VerificationCodeView;

public final class ActivityGetBonusBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbBonusNote;

  /**
   * A RelativeLayout, which is the type bind retrieves it as.
   */
  @NonNull
  public final RelativeLayout llEnterPhone;

  @NonNull
  public final RelativeLayout rlBonusVerify;

  @NonNull
  public final RelativeLayout rlSendCode;

  @NonNull
  public final TextView tvBonusNote;

  @NonNull
  public final TextView tvBonusSms;

  @NonNull
  public final TextView tvBonusSubmit;

  @NonNull
  public final TextView tvEnterPhone;

  /**
   * Same class as vcvBonusPhone; the two are told apart only by their ids, vcv_bonus_code and
   * vcv_bonus_phone.
   */
  @NonNull
  public final VerificationCodeView vcvBonusCode;

  @NonNull
  public final VerificationCodeView vcvBonusPhone;

  /**
   * Stores the views in field order with no checks of its own; bind is the path that ensures none
   * is null.
   */
  public ActivityGetBonusBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbBonusNote,
      @NonNull RelativeLayout llEnterPhone, @NonNull RelativeLayout rlBonusVerify,
      @NonNull RelativeLayout rlSendCode, @NonNull TextView tvBonusNote,
      @NonNull TextView tvBonusSms, @NonNull TextView tvBonusSubmit, @NonNull TextView tvEnterPhone,
      @NonNull VerificationCodeView vcvBonusCode, @NonNull VerificationCodeView vcvBonusPhone) {
    this.rootView = rootView;
    this.cbBonusNote = cbBonusNote;
    this.llEnterPhone = llEnterPhone;
    this.rlBonusVerify = rlBonusVerify;
    this.rlSendCode = rlSendCode;
    this.tvBonusNote = tvBonusNote;
    this.tvBonusSms = tvBonusSms;
    this.tvBonusSubmit = tvBonusSubmit;
    this.tvEnterPhone = tvEnterPhone;
    this.vcvBonusCode = vcvBonusCode;
    this.vcvBonusPhone = vcvBonusPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root for setContentView or for adding to a container.
    return rootView;
  }

  @NonNull
  public static ActivityGetBonusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the root is added to it by hand after
    // inflating with attach off.
    View root = inflater.inflate(R.layout.activity_get_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetBonusBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // With several children missing, only the first in this order, cb_bonus_note through
    // vcv_bonus_phone, is reported.
    missingId: {
      id = R.id.cb_bonus_note;
      // The generic return is cast to the declared type at the assignment, so a view with this id
      // but another class throws ClassCastException rather than reaching the null check.
      CheckBox cbBonusNote = ViewBindings.findChildViewById(rootView, id);
      if (cbBonusNote == null) {
        break missingId;
      }

      id = R.id.ll_enter_phone;
      RelativeLayout llEnterPhone = ViewBindings.findChildViewById(rootView, id);
      if (llEnterPhone == null) {
        break missingId;
      }

      id = R.id.rl_bonus_verify;
      RelativeLayout rlBonusVerify = ViewBindings.findChildViewById(rootView, id);
      if (rlBonusVerify == null) {
        break missingId;
      }

      id = R.id.rl_send_code;
      RelativeLayout rlSendCode = ViewBindings.findChildViewById(rootView, id);
      if (rlSendCode == null) {
        break missingId;
      }

      id = R.id.tv_bonus_note;
      TextView tvBonusNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusNote == null) {
        break missingId;
      }

      id = R.id.tv_bonus_sms;
      TextView tvBonusSms = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusSms == null) {
        break missingId;
      }

      id = R.id.tv_bonus_submit;
      TextView tvBonusSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusSubmit == null) {
        break missingId;
      }

      id = R.id.tv_enter_phone;
      TextView tvEnterPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterPhone == null) {
        break missingId;
      }

      id = R.id.vcv_bonus_code;
      VerificationCodeView vcvBonusCode = ViewBindings.findChildViewById(rootView, id);
      if (vcvBonusCode == null) {
        break missingId;
      }

      id = R.id.vcv_bonus_phone;
      VerificationCodeView vcvBonusPhone = ViewBindings.findChildViewById(rootView, id);
      if (vcvBonusPhone == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityGetBonusBinding((RelativeLayout) rootView, cbBonusNote, llEnterPhone,
          rlBonusVerify, rlSendCode, tvBonusNote, tvBonusSms, tvBonusSubmit, tvEnterPhone,
          vcvBonusCode, vcvBonusPhone);
    }
    // The failing id is turned into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
