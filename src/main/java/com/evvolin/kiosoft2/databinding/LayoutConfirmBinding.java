/*
 * Binds the views of layout_confirm: a root LinearLayout holding a PhoneEditextView, a
 * RelativeLayout, a Spinner and two TextViews. inflate creates the tree and hands it to bind. bind
 * finds the five required children in order and either builds the binding or throws with the name
 * of the first one missing. The fields are final and set once, so a binding keeps the views it was
 * built from.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.PhoneEditextView;

public final class LayoutConfirmBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the outermost view of layout_confirm must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PhoneEditextView regPhone;

  @NonNull
  public final RelativeLayout rlSelectCountry;

  @NonNull
  public final Spinner spArea;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final TextView tvDefaultShow;

  /**
   * Stores references only; when bind is the caller, it has already verified that all five views
   * are present.
   */
  public LayoutConfirmBinding(@NonNull LinearLayout rootView, @NonNull PhoneEditextView regPhone,
      @NonNull RelativeLayout rlSelectCountry, @NonNull Spinner spArea,
      @NonNull TextView textCountryCode, @NonNull TextView tvDefaultShow) {
    this.rootView = rootView;
    this.regPhone = regPhone;
    this.rlSelectCountry = rlSelectCountry;
    this.spArea = spArea;
    this.textCountryCode = textCountryCode;
    this.tvDefaultShow = tvDefaultShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than parent, so
    // bind receives the view it expects.
    View root = inflater.inflate(R.layout.layout_confirm, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The first missing child ends the block with id still set to it. If sp_area is absent, id
    // holds R.id.sp_area, and text_countryCode and tv_default_show are never looked up.
    missingId: {
      id = R.id.reg_phone;
      // The result is cast to PhoneEditextView, so the view with id reg_phone must be that class
      // or a subclass, or this throws ClassCastException.
      PhoneEditextView regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.rl_select_country;
      RelativeLayout rlSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectCountry == null) {
        break missingId;
      }

      id = R.id.sp_area;
      Spinner spArea = ViewBindings.findChildViewById(rootView, id);
      if (spArea == null) {
        break missingId;
      }

      id = R.id.text_countryCode;
      TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_default_show;
      TextView tvDefaultShow = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultShow == null) {
        break missingId;
      }

      return new LayoutConfirmBinding((LinearLayout) rootView, regPhone, rlSelectCountry, spArea,
          textCountryCode, tvDefaultShow);
    }
    // Converts the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
