/*
 * Wraps the about/terms layout, a RelativeLayout root holding one WebView, and gives typed access
 * to both. The inflate overloads build the view tree and hand it to bind, which finds the WebView
 * by id and throws if it is absent, so a returned binding always has both fields set.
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

public final class AboutTermsWeblayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView webViewAbout;

  public AboutTermsWeblayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView webViewAbout) {
    this.rootView = rootView;
    this.webViewAbout = webViewAbout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutTermsWeblayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutTermsWeblayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false, so the parent only supplies layout params and the
    // root is attached by hand below; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.about_terms_weblayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutTermsWeblayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView_about;
      WebView webViewAbout = ViewBindings.findChildViewById(rootView, id);
      if (webViewAbout == null) {
        break missingId;
      }

      return new AboutTermsWeblayoutBinding((RelativeLayout) rootView, webViewAbout);
    }
    // Reached only through the break, so id still holds R.id.webView_about and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
