/*
 * Binds the activity_history_exatech layout, whose only bound view is its ConstraintLayout root,
 * so bind has no child lookups and cannot report a missing id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evvolin.kiosoft2.R;

public final class ActivityHistoryExatechBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityHistoryExatechBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryExatechBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryExatechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_exatech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryExatechBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, a null root is rejected here explicitly, naming the
    // parameter in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ActivityHistoryExatechBinding((ConstraintLayout) rootView);
  }
}
