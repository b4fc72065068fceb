/*
 * Binds the bottomsheet_main layout to typed fields for its label and money TextViews, its OK and
 * cancel Buttons, a top ImageView, a placeholder, two instruction TextViews and the RelativeLayout
 * root itself. The inflate overloads build the tree and delegate to bind. bind resolves eight
 * children by ID in field order and exposes the root a second time as bottomsheetMain. It then
 * returns a complete binding, or throws naming the first absent ID.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

/**
 * A view binding for the view.
 */
public final class BottomsheetMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView bottomsheetLabelid;

  /**
   * Holds the same object as rootView; bind fills it from the root directly instead of through an
   * ID lookup.
   */
  @NonNull
  public final RelativeLayout bottomsheetMain;

  @NonNull
  public final TextView bottomsheetMoney;

  @NonNull
  public final Button btnBottomsheetCancel;

  @NonNull
  public final Button btnBottomsheetOk;

  @NonNull
  public final ImageView ivTopBac;

  @NonNull
  public final View navigationBarPlaceholder;

  @NonNull
  public final TextView textBottomsheetInst;

  @NonNull
  public final TextView textBottomsheetTostart;

  public BottomsheetMainBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomsheetLabelid, @NonNull RelativeLayout bottomsheetMain,
      @NonNull TextView bottomsheetMoney, @NonNull Button btnBottomsheetCancel,
      @NonNull Button btnBottomsheetOk, @NonNull ImageView ivTopBac,
      @NonNull View navigationBarPlaceholder, @NonNull TextView textBottomsheetInst,
      @NonNull TextView textBottomsheetTostart) {
    this.rootView = rootView;
    this.bottomsheetLabelid = bottomsheetLabelid;
    this.bottomsheetMain = bottomsheetMain;
    this.bottomsheetMoney = bottomsheetMoney;
    this.btnBottomsheetCancel = btnBottomsheetCancel;
    this.btnBottomsheetOk = btnBottomsheetOk;
    this.ivTopBac = ivTopBac;
    this.navigationBarPlaceholder = navigationBarPlaceholder;
    this.textBottomsheetInst = textBottomsheetInst;
    this.textBottomsheetTostart = textBottomsheetTostart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root gets parent's layout params but stays detached until
    // addView. addView requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottomsheet_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetMainBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, report its ID.
    int id;
    // Any null lookup breaks out with id set to that child's ID. After the block, that ID becomes
    // the resource name in the NullPointerException message.
    missingId: {
      id = R.id.bottomsheet_labelid;
      TextView bottomsheetLabelid = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetLabelid == null) {
        break missingId;
      }

      // The root is taken as it is rather than searched for, because
      // ViewBindings.findChildViewById searches only the root's children and would not match the
      // root itself. If the root is not a RelativeLayout, this cast throws ClassCastException
      // before the remaining lookups run.
      RelativeLayout bottomsheetMain = (RelativeLayout) rootView;

      id = R.id.bottomsheet_money;
      TextView bottomsheetMoney = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetMoney == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_cancel;
      Button btnBottomsheetCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetCancel == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_ok;
      Button btnBottomsheetOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetOk == null) {
        break missingId;
      }

      id = R.id.iv_top_bac;
      ImageView ivTopBac = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBac == null) {
        break missingId;
      }

      // navigation_bar_placeholder and text_bottomsheet_inst are the same R.id constants that the
      // cycle and pulses bindings look up.
      id = R.id.navigation_bar_placeholder;
      View navigationBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.text_bottomsheet_inst;
      TextView textBottomsheetInst = ViewBindings.findChildViewById(rootView, id);
      if (textBottomsheetInst == null) {
        break missingId;
      }

      id = R.id.text_bottomsheet_tostart;
      TextView textBottomsheetTostart = ViewBindings.findChildViewById(rootView, id);
      if (textBottomsheetTostart == null) {
        break missingId;
      }

      // Reached only when all eight lookups return views. For example, a layout missing only
      // text_bottomsheet_tostart fails at the last check, after seven successful lookups.
      return new BottomsheetMainBinding((RelativeLayout) rootView, bottomsheetLabelid,
          bottomsheetMain, bottomsheetMoney, btnBottomsheetCancel, btnBottomsheetOk, ivTopBac,
          navigationBarPlaceholder, textBottomsheetInst, textBottomsheetTostart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
