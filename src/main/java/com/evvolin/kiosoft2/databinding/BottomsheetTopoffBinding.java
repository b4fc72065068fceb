/*
 * Wraps the bottomsheet_topoff layout as a RelativeLayout root plus typed references to its text
 * views, two buttons, an image and a placeholder view. Both inflate overloads create the view tree
 * and hand it to bind. bind resolves every child once and either returns a fully populated binding
 * or throws, so callers never receive a partly filled object. All fields are final and set only by
 * the constructor, so a binding stays tied to the one view tree it was built from.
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

public final class BottomsheetTopoffBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomsheetMain;

  @NonNull
  public final TextView bottomsheetTopoffAdd;

  @NonNull
  public final TextView bottomsheetTopoffMoney;

  @NonNull
  public final TextView bottomsheetTopoffTime;

  @NonNull
  public final Button btnBottomsheetCancel;

  @NonNull
  public final Button btnBottomsheetOk;

  @NonNull
  public final View navigationBarPlaceholder;

  @NonNull
  public final TextView textBottomsheetTostart;

  @NonNull
  public final ImageView tvBg;

  @NonNull
  public final TextView tvInst;

  public BottomsheetTopoffBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomsheetMain, @NonNull TextView bottomsheetTopoffAdd,
      @NonNull TextView bottomsheetTopoffMoney, @NonNull TextView bottomsheetTopoffTime,
      @NonNull Button btnBottomsheetCancel, @NonNull Button btnBottomsheetOk,
      @NonNull View navigationBarPlaceholder, @NonNull TextView textBottomsheetTostart,
      @NonNull ImageView tvBg, @NonNull TextView tvInst) {
    this.rootView = rootView;
    this.bottomsheetMain = bottomsheetMain;
    this.bottomsheetTopoffAdd = bottomsheetTopoffAdd;
    this.bottomsheetTopoffMoney = bottomsheetTopoffMoney;
    this.bottomsheetTopoffTime = bottomsheetTopoffTime;
    this.btnBottomsheetCancel = btnBottomsheetCancel;
    this.btnBottomsheetOk = btnBottomsheetOk;
    this.navigationBarPlaceholder = navigationBarPlaceholder;
    this.textBottomsheetTostart = textBottomsheetTostart;
    this.tvBg = tvBg;
    this.tvInst = tvInst;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetTopoffBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied to the root and the view is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetTopoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below lets parent supply layout params while
    // attachment follows the caller's flag; if attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.bottomsheet_topoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetTopoffBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than a missing-view error.
      RelativeLayout bottomsheetMain = (RelativeLayout) rootView;
      id = R.id.bottomsheet_topoff_add;
      TextView bottomsheetTopoffAdd = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetTopoffAdd == null) {
        break missingId;
      }

      id = R.id.bottomsheet_topoff_money;
      TextView bottomsheetTopoffMoney = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetTopoffMoney == null) {
        break missingId;
      }

      id = R.id.bottomsheet_topoff_time;
      TextView bottomsheetTopoffTime = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetTopoffTime == null) {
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

      id = R.id.navigation_bar_placeholder;
      View navigationBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.text_bottomsheet_tostart;
      TextView textBottomsheetTostart = ViewBindings.findChildViewById(rootView, id);
      if (textBottomsheetTostart == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      ImageView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tv_inst;
      TextView tvInst = ViewBindings.findChildViewById(rootView, id);
      if (tvInst == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; the root is cast again to fill the
      // rootView field.
      return new BottomsheetTopoffBinding((RelativeLayout) rootView, bottomsheetMain,
          bottomsheetTopoffAdd, bottomsheetTopoffMoney, bottomsheetTopoffTime, btnBottomsheetCancel,
          btnBottomsheetOk, navigationBarPlaceholder, textBottomsheetTostart, tvBg, tvInst);
    }
    // id still holds the lookup that failed. For example, if both btn_bottomsheet_cancel and
    // tv_inst are absent, the cancel id is reported because it is checked first, and tv_inst is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, in its package:type/entry
    // form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
