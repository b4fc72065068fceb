/*
 * Binds the views of layout_confirm_reg, which uses the same ids as layout_confirm but types the
 * sp_area view as HerculesSpinner. inflate builds the tree and passes it to bind. bind finds the
 * five required children in order and returns a binding whose fields are all non-null, or throws
 * an exception naming the first child that is missing.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.PhoneEditextView;
import com.evvolin.kiosoft2.widget.HerculesSpinner;

public final class LayoutConfirmRegBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PhoneEditextView regPhone;

  @NonNull
  public final RelativeLayout rlSelectCountry;

  /**
   * Declared as HerculesSpinner rather than Spinner, so the view with id sp_area in this layout
   * must be a HerculesSpinner or a subclass; otherwise bind throws ClassCastException on its
   * lookup.
   */
  @NonNull
  public final HerculesSpinner spArea;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final TextView tvDefaultShow;

  /**
   * No checks here; bind calls it only after every lookup has succeeded.
   */
  public LayoutConfirmRegBinding(@NonNull LinearLayout rootView,
      @NonNull PhoneEditextView regPhone, @NonNull RelativeLayout rlSelectCountry,
      @NonNull HerculesSpinner spArea, @NonNull TextView textCountryCode,
      @NonNull TextView tvDefaultShow) {
    this.rootView = rootView;
    this.regPhone = regPhone;
    this.rlSelectCountry = rlSelectCountry;
    this.spArea = spArea;
    this.textCountryCode = textCountryCode;
    this.tvDefaultShow = tvDefaultShow;
  }

  /**
   * Returns the LinearLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmRegBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmRegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root that bind casts to LinearLayout;
    // attaching is a separate step below.
    View root = inflater.inflate(R.layout.layout_confirm_reg, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when asked to attach to a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmRegBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Every lookup records its id first. If reg_phone is missing, the block exits at once with id
    // set to R.id.reg_phone, and none of the other four views are searched for.
    missingId: {
      id = R.id.reg_phone;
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
      HerculesSpinner spArea = ViewBindings.findChildViewById(rootView, id);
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

      return new LayoutConfirmRegBinding((LinearLayout) rootView, regPhone, rlSelectCountry, spArea,
          textCountryCode, tvDefaultShow);
    }
    // Reached only by a break; the id is turned into its package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
