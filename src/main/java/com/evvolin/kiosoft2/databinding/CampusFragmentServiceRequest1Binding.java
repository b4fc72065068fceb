/*
 * Binds the campus_fragment_service_request1 layout: a LinearLayout root holding an EditText, a
 * TextView and two ImageViews. Callers either inflate, which creates the views and passes them to
 * bind, or call bind on an existing view. bind looks each child up by id in a fixed order and
 * returns a binding only when all four are present. The references are final, so a binding stays
 * attached to the one view tree it came from.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class CampusFragmentServiceRequest1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText campusFr1Edt;

  @NonNull
  public final TextView campusFr1Next;

  @NonNull
  public final ImageView campusFr1Q;

  @NonNull
  public final ImageView campusScanCode;

  public CampusFragmentServiceRequest1Binding(@NonNull LinearLayout rootView,
      @NonNull EditText campusFr1Edt, @NonNull TextView campusFr1Next,
      @NonNull ImageView campusFr1Q, @NonNull ImageView campusScanCode) {
    this.rootView = rootView;
    this.campusFr1Edt = campusFr1Edt;
    this.campusFr1Next = campusFr1Next;
    this.campusFr1Q = campusFr1Q;
    this.campusScanCode = campusScanCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampusFragmentServiceRequest1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, for callers that add the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampusFragmentServiceRequest1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. Adding the view
    // happens below, only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.campus_fragment_service_request1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampusFragmentServiceRequest1Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The order is campus_fr1_edt, campus_fr1_next, campus_fr1_q, campus_scan_code; if several are
    // missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.campus_fr1_edt;
      EditText campusFr1Edt = ViewBindings.findChildViewById(rootView, id);
      if (campusFr1Edt == null) {
        break missingId;
      }

      id = R.id.campus_fr1_next;
      TextView campusFr1Next = ViewBindings.findChildViewById(rootView, id);
      if (campusFr1Next == null) {
        break missingId;
      }

      id = R.id.campus_fr1_q;
      ImageView campusFr1Q = ViewBindings.findChildViewById(rootView, id);
      if (campusFr1Q == null) {
        break missingId;
      }

      id = R.id.campus_scan_code;
      ImageView campusScanCode = ViewBindings.findChildViewById(rootView, id);
      if (campusScanCode == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, after all four lookups, so a root of another type
      // fails here with ClassCastException.
      return new CampusFragmentServiceRequest1Binding((LinearLayout) rootView, campusFr1Edt,
          campusFr1Next, campusFr1Q, campusScanCode);
    }
    // Turns the id that failed its lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
