/*
 * Binds the content_about layout: a LinearLayout root with four required TextViews, found under
 * the ids about_version, privacy, terms and tv_location_name. The inflate overloads create the
 * tree and pass it to bind. bind returns a binding only when all four are present, and otherwise
 * throws a NullPointerException naming the first id it could not find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ContentAboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView tvLocationName;

  public ContentAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutVersion,
      @NonNull TextView privacy, @NonNull TextView terms, @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.aboutVersion = aboutVersion;
    this.privacy = privacy;
    this.terms = terms;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. Attachment follows attachToParent,
    // which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.content_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAboutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The lookups run in the order about_version, privacy, terms, tv_location_name. For example,
    // if terms and tv_location_name are both missing, terms is reported and tv_location_name is
    // never looked up.
    missingId: {
      id = R.id.about_version;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.tv_location_name;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after the lookups, so it is reached only when all four views
      // were found.
      return new ContentAboutBinding((LinearLayout) rootView, aboutVersion, privacy, terms,
          tvLocationName);
    }
    // id is the lookup that returned null, resolved here to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
