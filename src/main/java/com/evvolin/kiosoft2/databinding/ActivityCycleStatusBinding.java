/*
 * Binds the cycle status layout: a RelativeLayout root with a TextView shown when no cycle is
 * found and an ExpandableListView. Callers inflate through either overload or pass an existing
 * root to bind. bind resolves both children and, if either is missing, throws naming the first
 * absent id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityCycleStatusBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cycleNotFound;

  /**
   * An ExpandableListView found under the id elv_cycleStatus; bind's assignment requires the
   * element to be of this class.
   */
  @NonNull
  public final ExpandableListView elvCycleStatus;

  public ActivityCycleStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cycleNotFound, @NonNull ExpandableListView elvCycleStatus) {
    this.rootView = rootView;
    this.cycleNotFound = cycleNotFound;
    this.elvCycleStatus = elvCycleStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCycleStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag build the root detached, so the caller decides where
    // getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCycleStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cycle_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCycleStatusBinding bind(@NonNull View rootView) {
    int id;
    // cycle_not_found is checked before elv_cycleStatus, so a missing text view is reported even
    // if the list is absent too.
    missingId: {
      id = R.id.cycle_not_found;
      TextView cycleNotFound = ViewBindings.findChildViewById(rootView, id);
      if (cycleNotFound == null) {
        break missingId;
      }

      id = R.id.elv_cycleStatus;
      ExpandableListView elvCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (elvCycleStatus == null) {
        break missingId;
      }

      return new ActivityCycleStatusBinding((RelativeLayout) rootView, cycleNotFound,
          elvCycleStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
