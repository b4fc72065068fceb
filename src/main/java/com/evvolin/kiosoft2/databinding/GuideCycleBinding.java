/*
 * Binds the R.layout.guide_cycle layout, exposing its RelativeLayout root and three ImageViews.
 * inflate creates the view tree and passes the root to bind. bind looks up the three images by id
 * in order and returns a binding only if all exist; otherwise it throws a NullPointerException
 * naming the first missing id.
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

public final class GuideCycleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView guideAdddoundsGot;

  @NonNull
  public final ImageView guideAdddoundsHint;

  @NonNull
  public final ImageView guideAdddoundsId;

  /**
   * Stores the four references as given; bind is the path that ensures they are non-null.
   */
  public GuideCycleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView guideAdddoundsGot, @NonNull ImageView guideAdddoundsHint,
      @NonNull ImageView guideAdddoundsId) {
    this.rootView = rootView;
    this.guideAdddoundsGot = guideAdddoundsGot;
    this.guideAdddoundsHint = guideAdddoundsHint;
    this.guideAdddoundsId = guideAdddoundsId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideCycleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideCycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.guide_cycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideCycleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id holds the id being looked up, so if guide_adddounds_hint is missing, the break leaves id
    // as R.id.guide_adddounds_hint, and guide_adddounds_id is never searched.
    missingId: {
      id = R.id.guide_adddounds_got;
      ImageView guideAdddoundsGot = ViewBindings.findChildViewById(rootView, id);
      if (guideAdddoundsGot == null) {
        break missingId;
      }

      id = R.id.guide_adddounds_hint;
      ImageView guideAdddoundsHint = ViewBindings.findChildViewById(rootView, id);
      if (guideAdddoundsHint == null) {
        break missingId;
      }

      id = R.id.guide_adddounds_id;
      ImageView guideAdddoundsId = ViewBindings.findChildViewById(rootView, id);
      if (guideAdddoundsId == null) {
        break missingId;
      }

      // Only reached when all three images were found; the cast to RelativeLayout throws
      // ClassCastException for any other root type.
      return new GuideCycleBinding((RelativeLayout) rootView, guideAdddoundsGot,
          guideAdddoundsHint, guideAdddoundsId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
