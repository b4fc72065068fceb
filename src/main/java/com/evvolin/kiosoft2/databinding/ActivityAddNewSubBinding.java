/*
 * Binds the add-new-sub layout: a LinearLayout root with three EditText inputs, a LinearLayout
 * holding a spinner area, an ImageView and several TextViews. Callers either inflate the layout
 * through one of the two inflate overloads or pass an existing root to bind, and both paths end in
 * bind. bind looks up all eleven child views in a fixed order and builds the binding only when
 * every one is found. The fields are final and set once in the constructor, so the binding keeps
 * the views found at bind time.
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

public final class ActivityAddNewSubBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText edEmail;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edNumber;

  @NonNull
  public final LinearLayout llSpinner;

  @NonNull
  public final TextView textTipInput;

  @NonNull
  public final TextView textTipName;

  /**
   * Held as an ImageView despite its tv prefix; bind assigns the looked-up view to this type, so
   * the layout element with id tv_direction must be an ImageView.
   */
  @NonNull
  public final ImageView tvDirection;

  @NonNull
  public final TextView tvInputName;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvWay;

  public ActivityAddNewSubBinding(@NonNull LinearLayout rootView, @NonNull EditText edEmail,
      @NonNull EditText edName, @NonNull EditText edNumber, @NonNull LinearLayout llSpinner,
      @NonNull TextView textTipInput, @NonNull TextView textTipName, @NonNull ImageView tvDirection,
      @NonNull TextView tvInputName, @NonNull TextView tvSend, @NonNull TextView tvSubmit,
      @NonNull TextView tvWay) {
    this.rootView = rootView;
    this.edEmail = edEmail;
    this.edName = edName;
    this.edNumber = edNumber;
    this.llSpinner = llSpinner;
    this.textTipInput = textTipInput;
    this.textTipName = textTipName;
    this.tvDirection = tvDirection;
    this.tvInputName = tvInputName;
    this.tvSend = tvSend;
    this.tvSubmit = tvSubmit;
    this.tvWay = tvWay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_new_sub, parent, false);
    if (attachToParent) {
      // Adding the view here, rather than letting the inflater attach it, keeps the inflated root
      // as the value passed to bind instead of the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewSubBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first and breaks out of this labeled block on null, so the id left
    // behind is the first missing one in lookup order. For example, with ed_email present but
    // ed_name absent, the break happens right after id = R.id.ed_name and the message names
    // ed_name.
    missingId: {
      id = R.id.ed_email;
      EditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_number;
      EditText edNumber = ViewBindings.findChildViewById(rootView, id);
      if (edNumber == null) {
        break missingId;
      }

      id = R.id.ll_spinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      id = R.id.text_tip_input;
      TextView textTipInput = ViewBindings.findChildViewById(rootView, id);
      if (textTipInput == null) {
        break missingId;
      }

      id = R.id.text_tip_name;
      TextView textTipName = ViewBindings.findChildViewById(rootView, id);
      if (textTipName == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      ImageView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_inputName;
      TextView tvInputName = ViewBindings.findChildViewById(rootView, id);
      if (tvInputName == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_way;
      TextView tvWay = ViewBindings.findChildViewById(rootView, id);
      if (tvWay == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivityAddNewSubBinding((LinearLayout) rootView, edEmail, edName, edNumber,
          llSpinner, textTipInput, textTipName, tvDirection, tvInputName, tvSend, tvSubmit, tvWay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
