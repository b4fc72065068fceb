/*
 * Gives typed access to the views of the activity_refund layout: the root RelativeLayout, a
 * RelativeLayout named progressBar and a WebView named webView2. Both inflate overloads build the
 * view tree and hand it to bind, and bind also accepts a tree that already exists; in both paths
 * each child is found and checked before a binding is built.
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

public final class ActivityRefundBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final WebView webView2;

  public ActivityRefundBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressBar, @NonNull WebView webView2) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView2 = webView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with false lets the root take layout params suited to that
    // parent, while the add happens only in the branch below.
    View root = inflater.inflate(R.layout.activity_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView2;
      WebView webView2 = ViewBindings.findChildViewById(rootView, id);
      if (webView2 == null) {
        break missingId;
      }

      // With both children present, the remaining requirement is the root's type: a top view other
      // than RelativeLayout throws ClassCastException at this cast instead of the missing-view
      // error.
      return new ActivityRefundBinding((RelativeLayout) rootView, progressBar, webView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
