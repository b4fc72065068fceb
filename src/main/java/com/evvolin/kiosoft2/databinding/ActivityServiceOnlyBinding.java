/*
 * Gives typed access to five children of the activity_service_only layout: a RelativeLayout named
 * rlSignOut, a ScrollView, a FrameLayout named serviceOnlyFragmentContainer and two TextViews.
 * inflate creates the tree and passes it to bind, which checks each id in turn and either returns
 * a complete binding or throws with the resource name of the first id it could not find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityServiceOnlyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlSignOut;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout serviceOnlyFragmentContainer;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvMessage;

  public ActivityServiceOnlyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlSignOut, @NonNull ScrollView scrollView,
      @NonNull FrameLayout serviceOnlyFragmentContainer, @NonNull TextView tv2,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.rlSignOut = rlSignOut;
    this.scrollView = scrollView;
    this.serviceOnlyFragmentContainer = serviceOnlyFragmentContainer;
    this.tv2 = tv2;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the branch below does the attaching so the root
    // is added once.
    View root = inflater.inflate(R.layout.activity_service_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceOnlyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup searches only below rootView, not rootView itself, so none of these five ids may
    // sit on the root view; for example, if tv2 is absent, the three lookups before it succeed and
    // the exception names tv2.
    missingId: {
      id = R.id.rl_sign_out;
      RelativeLayout rlSignOut = ViewBindings.findChildViewById(rootView, id);
      if (rlSignOut == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.service_only_fragment_container;
      FrameLayout serviceOnlyFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceOnlyFragmentContainer == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // With all five children found, a root that is not a RelativeLayout still fails this cast
      // with ClassCastException.
      return new ActivityServiceOnlyBinding((RelativeLayout) rootView, rlSignOut, scrollView,
          serviceOnlyFragmentContainer, tv2, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
