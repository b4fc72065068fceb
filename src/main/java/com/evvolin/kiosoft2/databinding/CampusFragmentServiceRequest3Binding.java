/*
 * Binds the campus_fragment_service_request3 layout, a LinearLayout root with two required
 * TextViews. Both inflate overloads end in bind. bind returns a binding only when both children
 * are found, and otherwise throws an exception naming the absent one.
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

public final class CampusFragmentServiceRequest3Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView campusFr3Next;

  @NonNull
  public final TextView srF3Tv1;

  public CampusFragmentServiceRequest3Binding(@NonNull LinearLayout rootView,
      @NonNull TextView campusFr3Next, @NonNull TextView srF3Tv1) {
    this.rootView = rootView;
    this.campusFr3Next = campusFr3Next;
    this.srF3Tv1 = srF3Tv1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampusFragmentServiceRequest3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampusFragmentServiceRequest3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.campus_fragment_service_request3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampusFragmentServiceRequest3Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // campus_fr3_next is checked before sr_f3_tv1, so when both are absent the exception names
    // campus_fr3_next.
    missingId: {
      id = R.id.campus_fr3_next;
      TextView campusFr3Next = ViewBindings.findChildViewById(rootView, id);
      if (campusFr3Next == null) {
        break missingId;
      }

      id = R.id.sr_f3_tv1;
      TextView srF3Tv1 = ViewBindings.findChildViewById(rootView, id);
      if (srF3Tv1 == null) {
        break missingId;
      }

      // The root is cast only after both children are found.
      return new CampusFragmentServiceRequest3Binding((LinearLayout) rootView, campusFr3Next,
          srF3Tv1);
    }
    // Converts the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
