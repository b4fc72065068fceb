/*
 * Binds the bottomsheet_pulses layout to typed fields: label and money TextViews, add and minus
 * ImageViews, OK and cancel Buttons, an ImageView, a placeholder and two instruction TextViews,
 * plus the RelativeLayout root exposed twice. The inflate overloads build the tree and hand it to
 * bind. bind first casts the root, then resolves ten children in order. It either returns a
 * binding with every field set or throws naming the first absent ID.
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
public final class BottomsheetPulsesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Refers to the same view as rootView; bind assigns it from the root instead of through an ID
   * lookup.
   */
  @NonNull
  public final RelativeLayout bottomsheetMain;

  @NonNull
  public final TextView bottomsheetPulseLabelid;

  @NonNull
  public final TextView bottomsheetPulseMoney;

  /**
   * Declared as ImageView, not Button, and btnMinus is typed the same way, so a Button with this
   * ID would not satisfy the assignment.
   */
  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView btnMinus;

  @NonNull
  public final Button btnPulseCancel;

  @NonNull
  public final Button btnPulseOk;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View navigationBarPlaceholder;

  @NonNull
  public final TextView textBottomsheetInst;

  @NonNull
  public final TextView textBottomsheetTostart;

  public BottomsheetPulsesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomsheetMain, @NonNull TextView bottomsheetPulseLabelid,
      @NonNull TextView bottomsheetPulseMoney, @NonNull ImageView btnAdd,
      @NonNull ImageView btnMinus, @NonNull Button btnPulseCancel, @NonNull Button btnPulseOk,
      @NonNull ImageView imageView, @NonNull View navigationBarPlaceholder,
      @NonNull TextView textBottomsheetInst, @NonNull TextView textBottomsheetTostart) {
    this.rootView = rootView;
    this.bottomsheetMain = bottomsheetMain;
    this.bottomsheetPulseLabelid = bottomsheetPulseLabelid;
    this.bottomsheetPulseMoney = bottomsheetPulseMoney;
    this.btnAdd = btnAdd;
    this.btnMinus = btnMinus;
    this.btnPulseCancel = btnPulseCancel;
    this.btnPulseOk = btnPulseOk;
    this.imageView = imageView;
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
  public static BottomsheetPulsesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetPulsesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens through addView below, which fails
    // when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.bottomsheet_pulses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetPulsesBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, report its ID.
    int id;
    missingId: {
      // Cast first, before any lookup, because findChildViewById searches only the root's children
      // and cannot return the root. A root that is not a RelativeLayout fails here with
      // ClassCastException, not with the missing-view message.
      RelativeLayout bottomsheetMain = (RelativeLayout) rootView;

      id = R.id.bottomsheet_pulse_labelid;
      TextView bottomsheetPulseLabelid = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetPulseLabelid == null) {
        break missingId;
      }

      id = R.id.bottomsheet_pulse_money;
      TextView bottomsheetPulseMoney = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetPulseMoney == null) {
        break missingId;
      }

      // btn_add, btn_minus and imageView are the same R.id constants that the single top-off
      // binding uses, so the two layouts share these child IDs.
      id = R.id.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_pulse_cancel;
      Button btnPulseCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPulseCancel == null) {
        break missingId;
      }

      id = R.id.btn_pulse_ok;
      Button btnPulseOk = ViewBindings.findChildViewById(rootView, id);
      if (btnPulseOk == null) {
        break missingId;
      }

      // A child with this ID that is not an ImageView fails with ClassCastException at this
      // assignment rather than being reported as missing.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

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

      return new BottomsheetPulsesBinding((RelativeLayout) rootView, bottomsheetMain,
          bottomsheetPulseLabelid, bottomsheetPulseMoney, btnAdd, btnMinus, btnPulseCancel,
          btnPulseOk, imageView, navigationBarPlaceholder, textBottomsheetInst,
          textBottomsheetTostart);
    }
    // id still holds the ID of the failing lookup. For example, if only btn_pulse_ok is absent,
    // the block exits at the sixth lookup, the remaining four never run, and the message names
    // btn_pulse_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
