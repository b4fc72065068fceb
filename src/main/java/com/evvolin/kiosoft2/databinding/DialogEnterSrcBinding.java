/*
 * Binds the dialog_enter_src layout, exposing its RelativeLayout root, two Buttons, a TextView and
 * a VerificationCodeView from the app's customview package. Creation goes through inflate, which
 * builds the views and hands the root to bind, or through bind alone. bind checks four children in
 * order and throws NullPointerException naming the first absent one.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.VerificationCodeView;

public final class DialogEnterSrcBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button dialogSrcCancel;

  /**
   * Typed as the app's VerificationCodeView, so the layout must declare that class under
   * dialog_src_edit or the lookup in bind fails on the cast.
   */
  @NonNull
  public final VerificationCodeView dialogSrcEdit;

  @NonNull
  public final Button dialogSrcOk;

  @NonNull
  public final TextView dialogSrcTitle;

  public DialogEnterSrcBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogSrcCancel, @NonNull VerificationCodeView dialogSrcEdit,
      @NonNull Button dialogSrcOk, @NonNull TextView dialogSrcTitle) {
    this.rootView = rootView;
    this.dialogSrcCancel = dialogSrcCancel;
    this.dialogSrcEdit = dialogSrcEdit;
    this.dialogSrcOk = dialogSrcOk;
    this.dialogSrcTitle = dialogSrcTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterSrcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterSrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself; when attachToParent is true it is added to
    // parent in the next step instead.
    View root = inflater.inflate(R.layout.dialog_enter_src, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterSrcBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block stands in for nested ifs: any null result breaks out past the return to the
    // throw with id still set.
    missingId: {
      id = R.id.dialog_src_cancel;
      Button dialogSrcCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogSrcCancel == null) {
        break missingId;
      }

      id = R.id.dialog_src_edit;
      VerificationCodeView dialogSrcEdit = ViewBindings.findChildViewById(rootView, id);
      if (dialogSrcEdit == null) {
        break missingId;
      }

      id = R.id.dialog_src_ok;
      Button dialogSrcOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogSrcOk == null) {
        break missingId;
      }

      id = R.id.dialog_src_title;
      TextView dialogSrcTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSrcTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null, so no field of the result is null.
      return new DialogEnterSrcBinding((RelativeLayout) rootView, dialogSrcCancel, dialogSrcEdit,
          dialogSrcOk, dialogSrcTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
