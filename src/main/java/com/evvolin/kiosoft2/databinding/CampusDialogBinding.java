/*
 * Binds the campus_dialog layout to a RelativeLayout root and its two required children, a
 * LinearLayout and an ImageView. inflate creates the view tree and delegates to bind. bind looks
 * up both children and either builds the binding or throws an exception naming the first absent
 * id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class CampusDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout campusDiglogFinish;

  @NonNull
  public final ImageView campusDiglogTop;

  public CampusDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout campusDiglogFinish, @NonNull ImageView campusDiglogTop) {
    this.rootView = rootView;
    this.campusDiglogFinish = campusDiglogFinish;
    this.campusDiglogTop = campusDiglogTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.campus_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampusDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.campus_diglog_finish;
      LinearLayout campusDiglogFinish = ViewBindings.findChildViewById(rootView, id);
      if (campusDiglogFinish == null) {
        break missingId;
      }

      id = R.id.campus_diglog_top;
      ImageView campusDiglogTop = ViewBindings.findChildViewById(rootView, id);
      if (campusDiglogTop == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a wrong root type surfaces as
      // ClassCastException and only when no child is missing.
      return new CampusDialogBinding((RelativeLayout) rootView, campusDiglogFinish, campusDiglogTop);
    }
    // id holds campus_diglog_finish if that view was absent, otherwise campus_diglog_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
