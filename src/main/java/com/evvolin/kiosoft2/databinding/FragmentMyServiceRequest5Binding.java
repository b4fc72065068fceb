/*
 * Binds layout fragment_my_service_request5 by finding five required children under a LinearLayout
 * root: an EditText, a LinearLayout and three TextViews. It keeps them with the root in final
 * fields. inflate inflates the layout, optionally adds the root to a parent, and passes it to
 * bind. bind either returns the filled holder or throws a NullPointerException naming the first id
 * not found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class FragmentMyServiceRequest5Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView rsTorefund;

  /**
   * A LinearLayout found under the root; it is distinct from rootView even though both have the
   * same type.
   */
  @NonNull
  public final LinearLayout rsTorefundLine;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tvNumber;

  public FragmentMyServiceRequest5Binding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull TextView rsTorefund,
      @NonNull LinearLayout rsTorefundLine, @NonNull TextView submit,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.rsTorefund = rsTorefund;
    this.rsTorefundLine = rsTorefundLine;
    this.submit = submit;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServiceRequest5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServiceRequest5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater set the root's layout params from that container, even
    // though attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_my_service_request5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServiceRequest5Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.rs_torefund;
      TextView rsTorefund = ViewBindings.findChildViewById(rootView, id);
      if (rsTorefund == null) {
        break missingId;
      }

      id = R.id.rs_torefund_line;
      LinearLayout rsTorefundLine = ViewBindings.findChildViewById(rootView, id);
      if (rsTorefundLine == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when the first four ids were found. If tv_number alone is absent, id stays at
      // tv_number and the message names it.
      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Argument order matches the constructor, which copies each argument into its field
      // unchanged.
      return new FragmentMyServiceRequest5Binding((LinearLayout) rootView, etContent, rsTorefund,
          rsTorefundLine, submit, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
