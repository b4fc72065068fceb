/*
 * Wraps the view tree of layout_bll_bottom_pulse_dialog in one object whose final fields give
 * typed access to its parts: the root RelativeLayout, the ImageViews btnAdd, btnMinus and
 * imageView, the cancel and OK buttons, and four TextViews. Callers can go through inflate, which
 * builds the tree and passes it to bind, or they can hand an already inflated tree to bind
 * directly. bind looks up each required child once, in a fixed order. It then either returns a
 * fully populated binding or throws an exception that names the first child it could not find.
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

public final class LayoutBllBottomPulseDialogBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts whatever root it is given to RelativeLayout, so a
   * tree with a different root type fails there with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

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
  public final TextView tvActionMsg;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvPulseLabelId;

  @NonNull
  public final TextView tvPulseMoney;

  /**
   * Only stores references and checks nothing. bind is the path that guarantees every view exists,
   * so direct callers must pass non-null views themselves.
   */
  public LayoutBllBottomPulseDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAdd, @NonNull ImageView btnMinus, @NonNull Button btnPulseCancel,
      @NonNull Button btnPulseOk, @NonNull ImageView imageView, @NonNull TextView tvActionMsg,
      @NonNull TextView tvMsg, @NonNull TextView tvPulseLabelId, @NonNull TextView tvPulseMoney) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnMinus = btnMinus;
    this.btnPulseCancel = btnPulseCancel;
    this.btnPulseOk = btnPulseOk;
    this.imageView = imageView;
    this.tvActionMsg = tvActionMsg;
    this.tvMsg = tvMsg;
    this.tvPulseLabelId = tvPulseLabelId;
    this.tvPulseMoney = tvPulseMoney;
  }

  /**
   * Returns the same root that bind received, which is the top of the tree the other fields live
   * under.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBllBottomPulseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Because there is no parent, the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBllBottomPulseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflater uses parent only to build the root's layout
    // params and returns the layout's own root, which is what bind needs. Attaching, when asked
    // for, happens in the next step.
    View root = inflater.inflate(R.layout.layout_bll_bottom_pulse_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBllBottomPulseDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view. For example,
    // if btn_add is found but btn_minus is not, the block exits with id set to R.id.btn_minus and
    // the seven later lookups never run.
    missingId: {
      id = R.id.btn_add;
      // findChildViewById searches the descendants of rootView and returns null, rather than
      // throwing, when no view has the id. Its result is cast to the declared type, so a view of
      // the wrong class throws ClassCastException here.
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_action_msg;
      TextView tvActionMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvActionMsg == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_pulse_label_id;
      TextView tvPulseLabelId = ViewBindings.findChildViewById(rootView, id);
      if (tvPulseLabelId == null) {
        break missingId;
      }

      id = R.id.tv_pulse_money;
      TextView tvPulseMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvPulseMoney == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, so every field of the new binding is
      // non-null.
      return new LayoutBllBottomPulseDialogBinding((RelativeLayout) rootView, btnAdd, btnMinus,
          btnPulseCancel, btnPulseOk, imageView, tvActionMsg, tvMsg, tvPulseLabelId, tvPulseMoney);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows the layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
