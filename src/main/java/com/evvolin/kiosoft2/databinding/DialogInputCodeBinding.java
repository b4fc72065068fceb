/*
 * Holds the views of the dialog_input_code layout: a RelativeLayout root, two TextViews and a
 * FormatXEditText from the app's customview package. inflate builds the tree and passes it to
 * bind, which requires all three children and throws NullPointerException naming the first one not
 * found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.FormatXEditText;

public final class DialogInputCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Any view found under vcv_phone must be a FormatXEditText, since bind assigns it to that type.
   */
  @NonNull
  public final FormatXEditText vcvPhone;

  public DialogInputCodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView tv1,
      @NonNull TextView tvTitle, @NonNull FormatXEditText vcvPhone) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tvTitle = tvTitle;
    this.vcvPhone = vcvPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than parent because attachToRoot is false here whatever
    // attachToParent says; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_input_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: tv1 is tried first, so if it and vcv_phone are both
      // absent the message names tv1.
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vcv_phone;
      FormatXEditText vcvPhone = ViewBindings.findChildViewById(rootView, id);
      if (vcvPhone == null) {
        break missingId;
      }

      return new DialogInputCodeBinding((RelativeLayout) rootView, tv1, tvTitle, vcvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
