/*
 * Gives typed access to the biometric settings layout: a RelativeLayout root holding a Switch and
 * two TextView titles. inflate builds the tree and defers to bind, which resolves the three
 * children by id and throws if any is absent, so the constructor only receives views that were
 * found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityBiometricBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as android.widget.Switch, so the element with id sw_biometric must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final Switch swBiometric;

  @NonNull
  public final TextView tvBiometricSwitchTitle;

  @NonNull
  public final TextView tvBiometricTopTitle;

  public ActivityBiometricBinding(@NonNull RelativeLayout rootView, @NonNull Switch swBiometric,
      @NonNull TextView tvBiometricSwitchTitle, @NonNull TextView tvBiometricTopTitle) {
    this.rootView = rootView;
    this.swBiometric = swBiometric;
    this.tvBiometricSwitchTitle = tvBiometricSwitchTitle;
    this.tvBiometricTopTitle = tvBiometricTopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBiometricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately so bind still
    // receives the new root.
    View root = inflater.inflate(R.layout.activity_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBiometricBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run switch first, then the switch title, then the top title; when several are
    // absent, the exception names the earliest in this order.
    missingId: {
      id = R.id.sw_biometric;
      Switch swBiometric = ViewBindings.findChildViewById(rootView, id);
      if (swBiometric == null) {
        break missingId;
      }

      id = R.id.tv_biometric_switch_title;
      TextView tvBiometricSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricSwitchTitle == null) {
        break missingId;
      }

      id = R.id.tv_biometric_top_title;
      TextView tvBiometricTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricTopTitle == null) {
        break missingId;
      }

      return new ActivityBiometricBinding((RelativeLayout) rootView, swBiometric,
          tvBiometricSwitchTitle, tvBiometricTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
