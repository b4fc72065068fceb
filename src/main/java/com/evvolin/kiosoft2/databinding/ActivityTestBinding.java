/*
 * Binds the activity_test layout, a ConstraintLayout root with a button and a frame layout found
 * by ID. Both inflate overloads end in bind, which looks the two views up in order and throws on
 * the first one missing. So a tree that lacks both reports only bt_refresh.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btRefresh;

  @NonNull
  public final FrameLayout interstitialAdFrame;

  public ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRefresh,
      @NonNull FrameLayout interstitialAdFrame) {
    this.rootView = rootView;
    this.btRefresh = btRefresh;
    this.interstitialAdFrame = interstitialAdFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so root is the inflated layout and the parent only shapes
    // its layout parameters. Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each typed assignment also checks the view's class: a view under bt_refresh that is not a
   * Button fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_refresh;
      Button btRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btRefresh == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_frame;
      FrameLayout interstitialAdFrame = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdFrame == null) {
        break missingId;
      }

      return new ActivityTestBinding((ConstraintLayout) rootView, btRefresh, interstitialAdFrame);
    }
    // id still holds the lookup that failed. If only interstitial_ad_frame is absent, bt_refresh
    // passes and the message carries the full resource name of interstitial_ad_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
