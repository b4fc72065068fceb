/*
 * Wraps the activity_splash layout, whose root RelativeLayout is exposed twice, as rootView and as
 * splashBg, along with one image view found by ID. inflate builds the tree and passes it to bind,
 * which searches only for splash_img and throws an exception naming that ID when it is absent.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout splashBg;

  @NonNull
  public final ImageView splashImg;

  public ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout splashBg,
      @NonNull ImageView splashImg) {
    this.rootView = rootView;
    this.splashBg = splashBg;
    this.splashImg = splashImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is done here: splashBg is the root itself, so it cannot be missing. A root that
      // is not a RelativeLayout fails this cast before any search.
      RelativeLayout splashBg = (RelativeLayout) rootView;

      id = R.id.splash_img;
      ImageView splashImg = ViewBindings.findChildViewById(rootView, id);
      if (splashImg == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, splashBg, splashImg);
    }
    // splash_img is the only lookup, so reaching this line means the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
