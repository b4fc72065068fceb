/*
 * Binds the email entry layout: a RelativeLayout root with a back ImageView, a submit Button,
 * email and mobile EditTexts, a LinearLayout, a RelativeLayout named progressBarSignin, a plain
 * View and a TextView title. The inflate overloads build the tree and hand it to bind. bind looks
 * up eight children by id, takes rrRootView straight from the root, and builds the binding only if
 * every lookup succeeds, so rootView and rrRootView are the same object.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityEmailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final LinearLayout llNewPhone;

  @NonNull
  public final RelativeLayout progressBarSignin;

  /**
   * Holds the same root object as rootView, not a separate child; bind fills it by casting the
   * root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rrRootView;

  /**
   * Typed as plain View, so any view class with id top_bar_padding satisfies the lookup.
   */
  @NonNull
  public final View topBarPadding;

  @NonNull
  public final TextView tvTitle;

  public ActivityEmailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnSubmit, @NonNull EditText etEmail, @NonNull EditText etMobile,
      @NonNull LinearLayout llNewPhone, @NonNull RelativeLayout progressBarSignin,
      @NonNull RelativeLayout rrRootView, @NonNull View topBarPadding,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etMobile = etMobile;
    this.llNewPhone = llNewPhone;
    this.progressBarSignin = progressBarSignin;
    this.rrRootView = rrRootView;
    this.topBarPadding = topBarPadding;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the value passed to bind as the new root rather than
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run before the root cast and two after it. Only the lookups reassign id, so a
    // break always reports the id of the lookup that just failed.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.ll_new_phone;
      LinearLayout llNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (llNewPhone == null) {
        break missingId;
      }

      id = R.id.progress_bar_signin;
      RelativeLayout progressBarSignin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSignin == null) {
        break missingId;
      }

      // No null check is needed because rootView is itself the view; a root that is not a
      // RelativeLayout throws ClassCastException at this cast, before top_bar_padding is searched.
      RelativeLayout rrRootView = (RelativeLayout) rootView;

      id = R.id.top_bar_padding;
      View topBarPadding = ViewBindings.findChildViewById(rootView, id);
      if (topBarPadding == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityEmailBinding((RelativeLayout) rootView, btnBack, btnSubmit, etEmail,
          etMobile, llNewPhone, progressBarSignin, rrRootView, topBarPadding, tvTitle);
    }
    // The message joins the fixed prefix with the full resource name of the id that failed; for
    // example, it names the tv_title entry when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
