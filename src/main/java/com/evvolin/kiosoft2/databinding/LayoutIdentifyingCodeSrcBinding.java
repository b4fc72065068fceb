/*
 * Binds layout_identifying_code_src: a root RelativeLayout, the LinearLayout containerEt and the
 * EditText et. inflate builds the tree and passes it to bind. bind resolves both children in order
 * and returns a binding with both set, or throws an exception naming the first missing child.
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

public final class LayoutIdentifyingCodeSrcBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so a layout with a different root type throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerEt;

  @NonNull
  public final EditText et;

  /**
   * Plain assignment; bind passes only views it has found.
   */
  public LayoutIdentifyingCodeSrcBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerEt, @NonNull EditText et) {
    this.rootView = rootView;
    this.containerEt = containerEt;
    this.et = et;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIdentifyingCodeSrcBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIdentifyingCodeSrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from returning parent, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.layout_identifying_code_src, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIdentifyingCodeSrcBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each lookup sets id first. A missing et, for instance, leaves id as R.id.et after
    // container_et has already been found.
    missingId: {
      id = R.id.container_et;
      LinearLayout containerEt = ViewBindings.findChildViewById(rootView, id);
      if (containerEt == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      return new LayoutIdentifyingCodeSrcBinding((RelativeLayout) rootView, containerEt, et);
    }
    // The id left by the break is converted to its package:type/entry name and used in the
    // exception thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
