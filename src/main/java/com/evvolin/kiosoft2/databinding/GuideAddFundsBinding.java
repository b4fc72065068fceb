/*
 * Binds the R.layout.guide_add_funds layout, which has a ConstraintLayout root, one ImageView and
 * three children held only as plain View. inflate builds the layout and hands its root to bind.
 * bind finds the four children by id, in order, and builds the binding once all are present, or
 * throws a NullPointerException naming the first missing id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class GuideAddFundsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView guideAdddoundsRemove;

  /**
   * vStatusPlaceholder, vTopFrame and vTopPlaceholder are typed as View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View vStatusPlaceholder;

  @NonNull
  public final View vTopFrame;

  @NonNull
  public final View vTopPlaceholder;

  /**
   * Assigns the five references with no null checks; bind calls this only after all four lookups
   * succeed.
   */
  public GuideAddFundsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView guideAdddoundsRemove, @NonNull View vStatusPlaceholder,
      @NonNull View vTopFrame, @NonNull View vTopPlaceholder) {
    this.rootView = rootView;
    this.guideAdddoundsRemove = guideAdddoundsRemove;
    this.vStatusPlaceholder = vStatusPlaceholder;
    this.vTopFrame = vTopFrame;
    this.vTopPlaceholder = vTopPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideAddFundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideAddFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root comes back; parent, when given, supplies
    // LayoutParams and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.guide_add_funds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideAddFundsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup. If v_top_frame is the first absent view, id holds
    // R.id.v_top_frame at the break, and v_top_placeholder is not searched.
    missingId: {
      id = R.id.guide_adddounds_remove;
      ImageView guideAdddoundsRemove = ViewBindings.findChildViewById(rootView, id);
      if (guideAdddoundsRemove == null) {
        break missingId;
      }

      id = R.id.v_status_placeholder;
      View vStatusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vStatusPlaceholder == null) {
        break missingId;
      }

      id = R.id.v_top_frame;
      View vTopFrame = ViewBindings.findChildViewById(rootView, id);
      if (vTopFrame == null) {
        break missingId;
      }

      id = R.id.v_top_placeholder;
      View vTopPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vTopPlaceholder == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException when the root is another type.
      return new GuideAddFundsBinding((ConstraintLayout) rootView, guideAdddoundsRemove,
          vStatusPlaceholder, vTopFrame, vTopPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
