/*
 * Binds the bottomsheet_single_topoff layout to typed fields under a RelativeLayout root: label
 * and money TextViews, add and minus ImageViews, OK and cancel Buttons, an ImageView, a
 * placeholder, and two further Views, spaceMinusLeft and spaceMinusRight. The inflate overloads
 * build the tree and delegate to bind. bind resolves ten children in a fixed order and either
 * constructs the binding or throws naming the first absent ID. Unlike the main and pulses
 * bindings, this one does not expose the root under a second field.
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
public final class BottomsheetSingleTopoffBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView bottomsheetSingleLabelid;

  @NonNull
  public final TextView bottomsheetSingleMoney;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView btnMinus;

  @NonNull
  public final Button btnSingleCancel;

  @NonNull
  public final Button btnSingleOk;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View navigationBarPlaceholder;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup; spaceMinusRight is
   * held the same way.
   */
  @NonNull
  public final View spaceMinusLeft;

  @NonNull
  public final View spaceMinusRight;

  public BottomsheetSingleTopoffBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomsheetSingleLabelid, @NonNull TextView bottomsheetSingleMoney,
      @NonNull ImageView btnAdd, @NonNull ImageView btnMinus, @NonNull Button btnSingleCancel,
      @NonNull Button btnSingleOk, @NonNull ImageView imageView,
      @NonNull View navigationBarPlaceholder, @NonNull View spaceMinusLeft,
      @NonNull View spaceMinusRight) {
    this.rootView = rootView;
    this.bottomsheetSingleLabelid = bottomsheetSingleLabelid;
    this.bottomsheetSingleMoney = bottomsheetSingleMoney;
    this.btnAdd = btnAdd;
    this.btnMinus = btnMinus;
    this.btnSingleCancel = btnSingleCancel;
    this.btnSingleOk = btnSingleOk;
    this.imageView = imageView;
    this.navigationBarPlaceholder = navigationBarPlaceholder;
    this.spaceMinusLeft = spaceMinusLeft;
    this.spaceMinusRight = spaceMinusRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetSingleTopoffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetSingleTopoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater apply parent's layout params. addView
    // below then attaches the view, and it needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bottomsheet_single_topoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetSingleTopoffBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, report its ID.
    int id;
    // Each null lookup breaks out with id still set to that child's ID, so the code after the
    // block can name it, and the later lookups are skipped.
    missingId: {
      id = R.id.bottomsheet_single_labelid;
      TextView bottomsheetSingleLabelid = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetSingleLabelid == null) {
        break missingId;
      }

      id = R.id.bottomsheet_single_money;
      TextView bottomsheetSingleMoney = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetSingleMoney == null) {
        break missingId;
      }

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

      id = R.id.btn_single_cancel;
      Button btnSingleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleCancel == null) {
        break missingId;
      }

      id = R.id.btn_single_ok;
      Button btnSingleOk = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleOk == null) {
        break missingId;
      }

      // imageView, btn_add, btn_minus and navigation_bar_placeholder are the same R.id constants
      // that the pulses binding looks up.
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

      id = R.id.space_minus_left;
      View spaceMinusLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceMinusLeft == null) {
        break missingId;
      }

      id = R.id.space_minus_right;
      View spaceMinusRight = ViewBindings.findChildViewById(rootView, id);
      if (spaceMinusRight == null) {
        break missingId;
      }

      // Because the cast happens here, a root that is not a RelativeLayout is detected only after
      // all ten lookups succeed. It then fails with ClassCastException rather than the
      // missing-view message.
      return new BottomsheetSingleTopoffBinding((RelativeLayout) rootView, bottomsheetSingleLabelid,
          bottomsheetSingleMoney, btnAdd, btnMinus, btnSingleCancel, btnSingleOk, imageView,
          navigationBarPlaceholder, spaceMinusLeft, spaceMinusRight);
    }
    // For example, with only spaceMinusRight absent, nine lookups succeed and the tenth breaks
    // out. getResourceName then turns that ID into the name reported in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
