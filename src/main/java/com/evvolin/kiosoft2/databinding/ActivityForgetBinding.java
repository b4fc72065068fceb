/*
 * Binds the activity_forget layout: a RelativeLayout root with a back ImageView, a title TextView,
 * a title RelativeLayout, a padding View and a ProgressWebView. inflate parses the layout and
 * hands the root to bind. bind finds each child by id and throws on the first one absent, and it
 * can also be called on a tree inflated elsewhere. rrRootView is not looked up but taken from the
 * root itself, so it and rootView refer to one object.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.ProgressWebView;

public final class ActivityForgetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnTitleForget;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Same object as rootView; bind sets it from the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rrRootView;

  @NonNull
  public final View topBarPadding;

  @NonNull
  public final ProgressWebView webView2;

  public ActivityForgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnTitleForget, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rrRootView, @NonNull View topBarPadding,
      @NonNull ProgressWebView webView2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnTitleForget = btnTitleForget;
    this.rlTitle = rlTitle;
    this.rrRootView = rrRootView;
    this.topBarPadding = topBarPadding;
    this.webView2 = webView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; a true attachToParent needs a non-null
    // parent because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_forget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Lookups run in a fixed order, btn_back, btn_title_forget, rl_title, top_bar_padding, then
    // webView2, and the first null one ends the block.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_title_forget;
      TextView btnTitleForget = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleForget == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The root is reused rather than searched for, so this step cannot break out and does not
      // change id.
      RelativeLayout rrRootView = (RelativeLayout) rootView;

      id = R.id.top_bar_padding;
      View topBarPadding = ViewBindings.findChildViewById(rootView, id);
      if (topBarPadding == null) {
        break missingId;
      }

      id = R.id.webView2;
      ProgressWebView webView2 = ViewBindings.findChildViewById(rootView, id);
      if (webView2 == null) {
        break missingId;
      }

      // Both casts throw ClassCastException if the root is not a RelativeLayout.
      return new ActivityForgetBinding((RelativeLayout) rootView, btnBack, btnTitleForget, rlTitle,
          rrRootView, topBarPadding, webView2);
    }
    // id holds the lookup that failed, so the message names the first missing child in check
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
