/*
 * Binds layout fragment_my_service_request1 by finding its two required children, an ImageView and
 * a TextView, under the inflated root and keeping them with the root in final fields. Both inflate
 * overloads go through bind, so an inflated layout and one bound from an existing view are checked
 * the same way. A missing child stops creation with a NullPointerException instead of leaving a
 * null field.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class FragmentMyServiceRequest1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView machineInfo;

  @NonNull
  public final TextView other;

  public FragmentMyServiceRequest1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView machineInfo, @NonNull TextView other) {
    this.rootView = rootView;
    this.machineInfo = machineInfo;
    this.other = other;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServiceRequest1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServiceRequest1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_service_request1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServiceRequest1Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order. If both machine_info and other are absent, the message names
      // machine_info, because id was set to it before the first break.
      id = R.id.machine_info;
      ImageView machineInfo = ViewBindings.findChildViewById(rootView, id);
      if (machineInfo == null) {
        break missingId;
      }

      id = R.id.other;
      TextView other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      return new FragmentMyServiceRequest1Binding((LinearLayout) rootView, machineInfo, other);
    }
    // getResourceName gives the full package:type/entry name of the absent id, so the message
    // shows, for example, the id/other entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
