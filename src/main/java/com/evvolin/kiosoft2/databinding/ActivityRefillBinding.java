/*
 * Gives typed access to the views of the activity_refill layout: the root RelativeLayout, a
 * RelativeLayout named progressBar and a WebView. Both inflate overloads build the tree and pass
 * it to bind, and bind can also wrap a tree that already exists; either way, bind finds each child
 * and never returns a partial binding.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityRefillBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final WebView webView1;

  public ActivityRefillBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressBar, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params;
    // attaching is left to the next step so the root is added once.
    View root = inflater.inflate(R.layout.activity_refill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefillBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // Both children were found, so only the root's type can still fail: a top view that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view error.
      return new ActivityRefillBinding((RelativeLayout) rootView, progressBar, webView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
