/*
 * Wraps the activity_service_request layout, whose root view is itself the FrameLayout exposed as
 * serviceRequestFragmentContainer, so both fields refer to one object. inflate builds the tree and
 * passes it to bind, which looks up no children.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvolin.kiosoft2.R;

public final class ActivityServiceRequestBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout serviceRequestFragmentContainer;

  public ActivityServiceRequestBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout serviceRequestFragmentContainer) {
    this.rootView = rootView;
    this.serviceRequestFragmentContainer = serviceRequestFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceRequestBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with its own message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused rather than searched for, since a child lookup would not match the root;
    // a root of another type fails this cast with ClassCastException.
    FrameLayout serviceRequestFragmentContainer = (FrameLayout) rootView;

    return new ActivityServiceRequestBinding((FrameLayout) rootView,
        serviceRequestFragmentContainer);
  }
}
