/*
 * Wraps the service form layout R.layout.fragment_service_only1, giving typed access to its
 * RelativeLayout root and nine children: an EditText, a LinearLayout, two Spinners and five
 * TextViews. inflate builds the layout and always routes through bind. bind looks up each child by
 * id in declaration order and stops at the first absent one with a NullPointerException naming it.
 * A successful bind passes all ten views to the constructor, which only stores them.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

/**
 * Every field is public and final, so callers read views directly; the object holds no other
 * state.
 */
public final class FragmentServiceOnly1Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout llOtherDesc;

  /**
   * spProblemType and spType are separate Spinner references, each found under its own id in bind.
   */
  @NonNull
  public final Spinner spProblemType;

  @NonNull
  public final Spinner spType;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumberOther;

  /**
   * No validation happens here; a caller using this constructor directly is responsible for
   * passing non-null views from the layout.
   */
  public FragmentServiceOnly1Binding(@NonNull RelativeLayout rootView,
      @NonNull EditText etContent, @NonNull LinearLayout llOtherDesc,
      @NonNull Spinner spProblemType, @NonNull Spinner spType, @NonNull TextView submit,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvNumber,
      @NonNull TextView tvNumberOther) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.llOtherDesc = llOtherDesc;
    this.spProblemType = spProblemType;
    this.spType = spType;
    this.submit = submit;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvNumber = tvNumber;
    this.tvNumberOther = tvNumberOther;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceOnly1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, leaving the inflated root unattached
    // for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceOnly1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root, and parent only
    // supplies LayoutParams. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_service_only1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceOnly1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each lookup, the code after the block always knows which view was
    // missing. If sp_type is absent, id holds R.id.sp_type when the break runs, and submit, tv1,
    // tv2, tv_number and tv_number_other are skipped.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ll_other_desc;
      LinearLayout llOtherDesc = ViewBindings.findChildViewById(rootView, id);
      if (llOtherDesc == null) {
        break missingId;
      }

      id = R.id.sp_problem_type;
      Spinner spProblemType = ViewBindings.findChildViewById(rootView, id);
      if (spProblemType == null) {
        break missingId;
      }

      id = R.id.sp_type;
      Spinner spType = ViewBindings.findChildViewById(rootView, id);
      if (spType == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_number_other;
      TextView tvNumberOther = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOther == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the cast to RelativeLayout fails with
      // ClassCastException when the root is some other view type.
      return new FragmentServiceOnly1Binding((RelativeLayout) rootView, etContent, llOtherDesc,
          spProblemType, spType, submit, tv1, tv2, tvNumber, tvNumberOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers of bind never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
