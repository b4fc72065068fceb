/*
 * Wraps the dialog_enter_code layout: a RelativeLayout root holding two Buttons, an EditText, two
 * TextViews and an ImageView, all exposed as final fields. inflate creates the view tree and
 * passes its root to bind. bind fetches the six children by id in a fixed order and returns a
 * holder only once every one is present.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class DialogEnterCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button dialogCodeCancel;

  @NonNull
  public final EditText dialogCodeEdt;

  @NonNull
  public final Button dialogCodeOk;

  @NonNull
  public final TextView dialogCodeTitle;

  @NonNull
  public final TextView dialogCodeTv;

  @NonNull
  public final ImageView dialogDollarImg;

  public DialogEnterCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogCodeCancel, @NonNull EditText dialogCodeEdt,
      @NonNull Button dialogCodeOk, @NonNull TextView dialogCodeTitle,
      @NonNull TextView dialogCodeTv, @NonNull ImageView dialogDollarImg) {
    this.rootView = rootView;
    this.dialogCodeCancel = dialogCodeCancel;
    this.dialogCodeEdt = dialogCodeEdt;
    this.dialogCodeOk = dialogCodeOk;
    this.dialogCodeTitle = dialogCodeTitle;
    this.dialogCodeTv = dialogCodeTv;
    this.dialogDollarImg = dialogDollarImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root has no parent to take layout
    // params from and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the inflated root is returned because attachToRoot is false; adding it to parent
    // afterwards keeps bind working on the layout's own views.
    View root = inflater.inflate(R.layout.dialog_enter_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first missing child; a layout lacking both dialog_code_ok and
      // dialog_dollar_img reports only dialog_code_ok, since it is tried third of the six.
      id = R.id.dialog_code_cancel;
      Button dialogCodeCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCodeCancel == null) {
        break missingId;
      }

      // findChildViewById returns the view typed as this local, so a child of a different class
      // under this id would fail at the assignment with ClassCastException.
      id = R.id.dialog_code_edt;
      EditText dialogCodeEdt = ViewBindings.findChildViewById(rootView, id);
      if (dialogCodeEdt == null) {
        break missingId;
      }

      id = R.id.dialog_code_ok;
      Button dialogCodeOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogCodeOk == null) {
        break missingId;
      }

      id = R.id.dialog_code_title;
      TextView dialogCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogCodeTitle == null) {
        break missingId;
      }

      id = R.id.dialog_code_tv;
      TextView dialogCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogCodeTv == null) {
        break missingId;
      }

      id = R.id.dialog_dollar_img;
      ImageView dialogDollarImg = ViewBindings.findChildViewById(rootView, id);
      if (dialogDollarImg == null) {
        break missingId;
      }

      return new DialogEnterCodeBinding((RelativeLayout) rootView, dialogCodeCancel, dialogCodeEdt,
          dialogCodeOk, dialogCodeTitle, dialogCodeTv, dialogDollarImg);
    }
    // getResourceName turns the numeric id into its readable name so the exception names the
    // layout element, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
