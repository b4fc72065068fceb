/*
 * Wraps the dialog_privacy layout, whose RelativeLayout root and four container children are
 * exposed as fields: two RelativeLayouts and two LinearLayouts. bind resolves each child by id and
 * either returns the filled holder or throws naming the first child it could not find. inflate
 * only builds the tree before calling bind.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogPrivacyCancel;

  @NonNull
  public final RelativeLayout dialogPrivacyOk;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final LinearLayout llTitle;

  public DialogPrivacyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogPrivacyCancel, @NonNull RelativeLayout dialogPrivacyOk,
      @NonNull LinearLayout llText, @NonNull LinearLayout llTitle) {
    this.rootView = rootView;
    this.dialogPrivacyCancel = dialogPrivacyCancel;
    this.dialogPrivacyOk = dialogPrivacyOk;
    this.llText = llText;
    this.llTitle = llTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent: the root is inflated without parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attachToRoot false, the inflater can apply parent's layout params to
    // the root and still returns that root; addView then attaches it when asked.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // After a failed check, id names the view that was missing, so the code after this block can
    // report it by name.
    missingId: {
      id = R.id.dialog_privacy_cancel;
      RelativeLayout dialogPrivacyCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyCancel == null) {
        break missingId;
      }

      id = R.id.dialog_privacy_ok;
      RelativeLayout dialogPrivacyOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyOk == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      return new DialogPrivacyBinding((RelativeLayout) rootView, dialogPrivacyCancel,
          dialogPrivacyOk, llText, llTitle);
    }
    // For example, without ll_text but with both privacy children present, three lookups run and
    // the message names ll_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
