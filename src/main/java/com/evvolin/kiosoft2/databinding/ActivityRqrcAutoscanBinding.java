/*
 * Gives typed access to the nine named children of the activity_rqrc_autoscan layout: an
 * ImageView, a RelativeLayout named progressBarRqrc, a Button, five TextViews and a
 * VerificationCodeViewSrc from the app's customview package. The inflate overloads build the tree
 * and defer to bind, which looks the children up one at a time and constructs the binding only
 * once all nine exist. Callers that already hold an inflated tree can call bind directly and get
 * the same checks.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.VerificationCodeViewSrc;

public final class ActivityRqrcAutoscanBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNormal;

  @NonNull
  public final RelativeLayout progressBarRqrc;

  @NonNull
  public final TextView regBackManualBtn;

  @NonNull
  public final Button regStart;

  @NonNull
  public final TextView regTextInstruction;

  @NonNull
  public final TextView regTextTitle;

  @NonNull
  public final TextView textOr;

  @NonNull
  public final TextView tvHelpInfo;

  @NonNull
  public final VerificationCodeViewSrc vvInputSrc;

  public ActivityRqrcAutoscanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNormal,
      @NonNull RelativeLayout progressBarRqrc, @NonNull TextView regBackManualBtn,
      @NonNull Button regStart, @NonNull TextView regTextInstruction,
      @NonNull TextView regTextTitle, @NonNull TextView textOr, @NonNull TextView tvHelpInfo,
      @NonNull VerificationCodeViewSrc vvInputSrc) {
    this.rootView = rootView;
    this.ivNormal = ivNormal;
    this.progressBarRqrc = progressBarRqrc;
    this.regBackManualBtn = regBackManualBtn;
    this.regStart = regStart;
    this.regTextInstruction = regTextInstruction;
    this.regTextTitle = regTextTitle;
    this.textOr = textOr;
    this.tvHelpInfo = tvHelpInfo;
    this.vvInputSrc = vvInputSrc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRqrcAutoscanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRqrcAutoscanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by the branch below so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.activity_rqrc_autoscan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRqrcAutoscanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and id is set before each one, so the exception names the first
    // absent view; for example, if reg_start is missing, the first three lookups succeed, id still
    // holds R.id.reg_start at the break, and getResourceName turns it into the message.
    missingId: {
      id = R.id.iv_normal;
      ImageView ivNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivNormal == null) {
        break missingId;
      }

      id = R.id.progress_bar_rqrc;
      RelativeLayout progressBarRqrc = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRqrc == null) {
        break missingId;
      }

      id = R.id.reg_back_manual_btn;
      TextView regBackManualBtn = ViewBindings.findChildViewById(rootView, id);
      if (regBackManualBtn == null) {
        break missingId;
      }

      id = R.id.reg_start;
      Button regStart = ViewBindings.findChildViewById(rootView, id);
      if (regStart == null) {
        break missingId;
      }

      id = R.id.reg_text_instruction;
      TextView regTextInstruction = ViewBindings.findChildViewById(rootView, id);
      if (regTextInstruction == null) {
        break missingId;
      }

      id = R.id.reg_text_title;
      TextView regTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (regTextTitle == null) {
        break missingId;
      }

      id = R.id.text_or;
      TextView textOr = ViewBindings.findChildViewById(rootView, id);
      if (textOr == null) {
        break missingId;
      }

      id = R.id.tv_help_info;
      TextView tvHelpInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpInfo == null) {
        break missingId;
      }

      id = R.id.vv_input_src;
      // findChildViewById is generic, so its result is cast to VerificationCodeViewSrc on
      // assignment; a view with this id but of another class throws ClassCastException before the
      // null check is reached.
      VerificationCodeViewSrc vvInputSrc = ViewBindings.findChildViewById(rootView, id);
      if (vvInputSrc == null) {
        break missingId;
      }

      // All nine children exist at this point; a root that is not a RelativeLayout still fails the
      // cast with ClassCastException.
      return new ActivityRqrcAutoscanBinding((RelativeLayout) rootView, ivNormal, progressBarRqrc,
          regBackManualBtn, regStart, regTextInstruction, regTextTitle, textOr, tvHelpInfo,
          vvInputSrc);
    }
    // getResourceName gives the package:type/name form of the id, so the message names the layout
    // entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
