/*
 * Binds layout_formatx_identifying_code: a root RelativeLayout, a LinearLayout containerEt and an
 * EditText et. inflate builds the tree and passes it to bind. bind looks up both children in order
 * and either returns the binding or throws an exception naming the first one it could not find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class LayoutFormatxIdentifyingCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerEt;

  @NonNull
  public final EditText et;

  /**
   * Assigns only; bind calls it after both lookups have succeeded.
   */
  public LayoutFormatxIdentifyingCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerEt, @NonNull EditText et) {
    this.rootView = rootView;
    this.containerEt = containerEt;
    this.et = et;
  }

  /**
   * Returns the root that bind cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormatxIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFormatxIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not parent, comes back for bind; parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.layout_formatx_identifying_code, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFormatxIdentifyingCodeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If container_et is missing, the block exits with id still R.id.container_et and et is never
    // looked up; a binding is returned only when both views are found.
    missingId: {
      id = R.id.container_et;
      LinearLayout containerEt = ViewBindings.findChildViewById(rootView, id);
      if (containerEt == null) {
        break missingId;
      }

      id = R.id.et;
      // Cast to EditText, so the view with id et must be an EditText or a subclass, or this throws
      // ClassCastException.
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      return new LayoutFormatxIdentifyingCodeBinding((RelativeLayout) rootView, containerEt, et);
    }
    // Turns the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
