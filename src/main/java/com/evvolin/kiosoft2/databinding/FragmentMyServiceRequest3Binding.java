/*
 * Binds layout fragment_my_service_request3, whose root is a ScrollView, and holds seven required
 * children in final fields: an EditText, a Spinner, two LinearLayouts and three TextViews.
 * Creation goes through inflate, which inflates the layout and calls bind, or through bind
 * directly on a view already inflated. bind checks the seven ids in the fixed order shown, then
 * either returns a complete holder or throws with the first absent id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class FragmentMyServiceRequest3Binding implements ViewBinding {
  /**
   * The ScrollView root itself. rootLinear below is a separate LinearLayout found among its
   * descendants, not this root.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final Spinner problemSpinner;

  @NonNull
  public final LinearLayout rootLinear;

  @NonNull
  public final TextView rsTorefund;

  @NonNull
  public final LinearLayout rsTorefundLine;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tvNumber;

  public FragmentMyServiceRequest3Binding(@NonNull ScrollView rootView,
      @NonNull EditText etContent, @NonNull Spinner problemSpinner,
      @NonNull LinearLayout rootLinear, @NonNull TextView rsTorefund,
      @NonNull LinearLayout rsTorefundLine, @NonNull TextView submit,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.problemSpinner = problemSpinner;
    this.rootLinear = rootLinear;
    this.rsTorefund = rsTorefund;
    this.rsTorefundLine = rsTorefundLine;
    this.submit = submit;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServiceRequest3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing false means the null parent is never reached by addView in the overload below.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServiceRequest3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_service_request3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServiceRequest3Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The et_content, rs_torefund, rs_torefund_line, submit and tv_number ids are also looked up
      // by the request5 binding; here problem_spinner and root_linear are checked between them.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.problem_spinner;
      Spinner problemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (problemSpinner == null) {
        break missingId;
      }

      id = R.id.root_linear;
      LinearLayout rootLinear = ViewBindings.findChildViewById(rootView, id);
      if (rootLinear == null) {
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

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // All seven locals are non-null here. The cast to ScrollView throws ClassCastException if
      // the root has another type, so a layout whose root changes fails to bind even with every
      // child present.
      return new FragmentMyServiceRequest3Binding((ScrollView) rootView, etContent, problemSpinner,
          rootLinear, rsTorefund, rsTorefundLine, submit, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
