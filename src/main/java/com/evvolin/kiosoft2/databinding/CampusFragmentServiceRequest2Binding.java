/*
 * Binds the campus_fragment_service_request2 layout: a LinearLayout root with a Spinner,
 * TextViews, an email row container and four EditText fields. bind performs nine lookups by id in
 * a fixed order. The first null stops the labeled block, and the id used for that lookup becomes
 * the resource name in the thrown NullPointerException. Only a complete set of nine children
 * yields a binding, whose final fields then point into that single view tree.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class CampusFragmentServiceRequest2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView campusFr2Next;

  @NonNull
  public final TextView requestServiceMachineId;

  /**
   * A Spinner child, required like the others; bind fails if it is missing.
   */
  @NonNull
  public final Spinner requestServiceSp;

  /**
   * A LinearLayout container, looked up separately from rsEmailTv; both must exist for bind to
   * succeed.
   */
  @NonNull
  public final LinearLayout rsEmailLine;

  @NonNull
  public final TextView rsEmailTv;

  @NonNull
  public final EditText rsFragment2Comment;

  @NonNull
  public final EditText rsFragment2Eamil;

  @NonNull
  public final EditText rsFragment2Name;

  @NonNull
  public final EditText rsFragment2Phone;

  public CampusFragmentServiceRequest2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView campusFr2Next, @NonNull TextView requestServiceMachineId,
      @NonNull Spinner requestServiceSp, @NonNull LinearLayout rsEmailLine,
      @NonNull TextView rsEmailTv, @NonNull EditText rsFragment2Comment,
      @NonNull EditText rsFragment2Eamil, @NonNull EditText rsFragment2Name,
      @NonNull EditText rsFragment2Phone) {
    this.rootView = rootView;
    this.campusFr2Next = campusFr2Next;
    this.requestServiceMachineId = requestServiceMachineId;
    this.requestServiceSp = requestServiceSp;
    this.rsEmailLine = rsEmailLine;
    this.rsEmailTv = rsEmailTv;
    this.rsFragment2Comment = rsFragment2Comment;
    this.rsFragment2Eamil = rsFragment2Eamil;
    this.rsFragment2Name = rsFragment2Name;
    this.rsFragment2Phone = rsFragment2Phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampusFragmentServiceRequest2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampusFragmentServiceRequest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive layout params. Attachment happens below, only on
    // request, and then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.campus_fragment_service_request2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampusFragmentServiceRequest2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each step sets id before testing, so after a break id names exactly the child that was not
    // found. For example, if rs_email_tv is absent, the four lookups before it succeed, the fifth
    // sets id to R.id.rs_email_tv and breaks, and the remaining four are never tried.
    missingId: {
      id = R.id.campus_fr2_next;
      TextView campusFr2Next = ViewBindings.findChildViewById(rootView, id);
      if (campusFr2Next == null) {
        break missingId;
      }

      id = R.id.request_service_machine_id;
      TextView requestServiceMachineId = ViewBindings.findChildViewById(rootView, id);
      if (requestServiceMachineId == null) {
        break missingId;
      }

      id = R.id.request_service_sp;
      Spinner requestServiceSp = ViewBindings.findChildViewById(rootView, id);
      if (requestServiceSp == null) {
        break missingId;
      }

      id = R.id.rs_email_line;
      LinearLayout rsEmailLine = ViewBindings.findChildViewById(rootView, id);
      if (rsEmailLine == null) {
        break missingId;
      }

      id = R.id.rs_email_tv;
      TextView rsEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (rsEmailTv == null) {
        break missingId;
      }

      id = R.id.rs_fragment2_comment;
      EditText rsFragment2Comment = ViewBindings.findChildViewById(rootView, id);
      if (rsFragment2Comment == null) {
        break missingId;
      }

      id = R.id.rs_fragment2_eamil;
      EditText rsFragment2Eamil = ViewBindings.findChildViewById(rootView, id);
      if (rsFragment2Eamil == null) {
        break missingId;
      }

      id = R.id.rs_fragment2_name;
      EditText rsFragment2Name = ViewBindings.findChildViewById(rootView, id);
      if (rsFragment2Name == null) {
        break missingId;
      }

      id = R.id.rs_fragment2_phone;
      EditText rsFragment2Phone = ViewBindings.findChildViewById(rootView, id);
      if (rsFragment2Phone == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to LinearLayout here, so a
      // root of another type throws ClassCastException at this point.
      return new CampusFragmentServiceRequest2Binding((LinearLayout) rootView, campusFr2Next,
          requestServiceMachineId, requestServiceSp, rsEmailLine, rsEmailTv, rsFragment2Comment,
          rsFragment2Eamil, rsFragment2Name, rsFragment2Phone);
    }
    // Resolves the failing id to its package:type/entry name so the error identifies the view by
    // its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
