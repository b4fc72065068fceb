/*
 * Gives typed access to the views of layout_bll_bottom_top_off_dialog: the root RelativeLayout,
 * the btnCancel and btnOk buttons, the ImageView tvBg and five TextViews. inflate builds the tree
 * and forwards it to bind, and bind can also take a tree inflated elsewhere. bind resolves the
 * eight required children in a fixed order. It either returns a binding whose fields are all set
 * or throws an exception naming the first missing child.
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

public final class LayoutBllBottomTopOffDialogBinding implements ViewBinding {
  /**
   * Outermost view. bind casts its argument to RelativeLayout, so only a layout with that root
   * type can be bound.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvAdd;

  /**
   * Typed as ImageView despite its prefix. The view with id tv_bg must be an ImageView or a
   * subclass; otherwise the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvBg;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvToStart;

  @NonNull
  public final TextView tvTopOffTime;

  /**
   * Plain assignment with no checks; bind makes sure all eight views were found before calling it.
   */
  public LayoutBllBottomTopOffDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull TextView tvAdd,
      @NonNull ImageView tvBg, @NonNull TextView tvMoney, @NonNull TextView tvMsg,
      @NonNull TextView tvToStart, @NonNull TextView tvTopOffTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.tvAdd = tvAdd;
    this.tvBg = tvBg;
    this.tvMoney = tvMoney;
    this.tvMsg = tvMsg;
    this.tvToStart = tvToStart;
    this.tvTopOffTime = tvTopOffTime;
  }

  /**
   * Returns the root handed to bind; when the binding is built by bind, the eight other fields are
   * views inside it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBllBottomTopOffDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBllBottomTopOffDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from returning parent instead of the layout root, while
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_bll_bottom_top_off_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBllBottomTopOffDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that failed. For
    // example, a missing tv_add leaves id at R.id.tv_add and skips the five lookups after it.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      ImageView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_to_start;
      TextView tvToStart = ViewBindings.findChildViewById(rootView, id);
      if (tvToStart == null) {
        break missingId;
      }

      id = R.id.tv_top_off_time;
      TextView tvTopOffTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTopOffTime == null) {
        break missingId;
      }

      // Only reached when none of the eight lookups returned null.
      return new LayoutBllBottomTopOffDialogBinding((RelativeLayout) rootView, btnCancel, btnOk,
          tvAdd, tvBg, tvMoney, tvMsg, tvToStart, tvTopOffTime);
    }
    // getResourceName yields the package:type/entry form of the failed id, which becomes the text
    // of the NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
