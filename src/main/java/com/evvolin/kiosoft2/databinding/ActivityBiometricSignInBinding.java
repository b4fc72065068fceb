/*
 * Binds the biometric sign-in layout, a RelativeLayout root with a Button and a TextView title.
 * Both inflate overloads end in bind, which looks up the two children and either returns a
 * complete binding or throws naming the view that was not found.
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

public final class ActivityBiometricSignInBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnDeviceSettings;

  /**
   * Uses the same id, tv_biometric_top_title, as ActivityBiometricBinding; each binding resolves
   * it only within its own layout's tree.
   */
  @NonNull
  public final TextView tvBiometricTopTitle;

  public ActivityBiometricSignInBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDeviceSettings, @NonNull TextView tvBiometricTopTitle) {
    this.rootView = rootView;
    this.btnDeviceSettings = btnDeviceSettings;
    this.tvBiometricTopTitle = tvBiometricTopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBiometricSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root keeps no parent-derived layout params and stays detached
    // until the caller places getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiometricSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_biometric_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBiometricSignInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_device_settings;
      Button btnDeviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceSettings == null) {
        break missingId;
      }

      id = R.id.tv_biometric_top_title;
      TextView tvBiometricTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricTopTitle == null) {
        break missingId;
      }

      return new ActivityBiometricSignInBinding((RelativeLayout) rootView, btnDeviceSettings,
          tvBiometricTopTitle);
    }
    // Runs only after a break out of the block above; getResourceName turns the int id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
