/*
 * Gives typed access to seven children of the activity_rqrc layout: a RelativeLayout named
 * progressBarRqrc, three ImageViews and three views held only as plain View. inflate builds the
 * tree and delegates to bind; bind resolves the seven ids in declaration order and builds the
 * binding only when all are present, and otherwise throws, naming the first absent id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityRqrcBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressBarRqrc;

  @NonNull
  public final ImageView srcEnterImg;

  @NonNull
  public final ImageView srcMachineNum;

  @NonNull
  public final ImageView srcScanImg;

  /**
   * Typed as plain View, so whatever class the layout uses under this id is accepted and only View
   * methods are available without a cast; the same holds for the next two fields.
   */
  @NonNull
  public final View vBtnBottomLine;

  @NonNull
  public final View vBtnTopLine;

  @NonNull
  public final View vTextLeftLine;

  public ActivityRqrcBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressBarRqrc, @NonNull ImageView srcEnterImg,
      @NonNull ImageView srcMachineNum, @NonNull ImageView srcScanImg,
      @NonNull View vBtnBottomLine, @NonNull View vBtnTopLine, @NonNull View vTextLeftLine) {
    this.rootView = rootView;
    this.progressBarRqrc = progressBarRqrc;
    this.srcEnterImg = srcEnterImg;
    this.srcMachineNum = srcMachineNum;
    this.srcScanImg = srcScanImg;
    this.vBtnBottomLine = vBtnBottomLine;
    this.vBtnTopLine = vBtnTopLine;
    this.vTextLeftLine = vTextLeftLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRqrcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRqrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the branch below attaches the root so it is never
    // added twice.
    View root = inflater.inflate(R.layout.activity_rqrc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRqrcBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progress_bar_rqrc;
      RelativeLayout progressBarRqrc = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRqrc == null) {
        break missingId;
      }

      id = R.id.src_enter_img;
      ImageView srcEnterImg = ViewBindings.findChildViewById(rootView, id);
      if (srcEnterImg == null) {
        break missingId;
      }

      id = R.id.src_machine_num;
      ImageView srcMachineNum = ViewBindings.findChildViewById(rootView, id);
      if (srcMachineNum == null) {
        break missingId;
      }

      id = R.id.src_scan_img;
      ImageView srcScanImg = ViewBindings.findChildViewById(rootView, id);
      if (srcScanImg == null) {
        break missingId;
      }

      // The plain View lookups can fail only on absence, not type; if v_btn_top_line were missing,
      // the five lookups before it would succeed and the message would name v_btn_top_line.
      id = R.id.v_btn_bottom_line;
      View vBtnBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBtnBottomLine == null) {
        break missingId;
      }

      id = R.id.v_btn_top_line;
      View vBtnTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vBtnTopLine == null) {
        break missingId;
      }

      id = R.id.v_text_left_line;
      View vTextLeftLine = ViewBindings.findChildViewById(rootView, id);
      if (vTextLeftLine == null) {
        break missingId;
      }

      // All seven children were found; a root that is not a RelativeLayout still throws
      // ClassCastException at this cast.
      return new ActivityRqrcBinding((RelativeLayout) rootView, progressBarRqrc, srcEnterImg,
          srcMachineNum, srcScanImg, vBtnBottomLine, vBtnTopLine, vTextLeftLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
