/*
 * Binds the dialog_rating layout, exposing its RelativeLayout root plus three Buttons, an
 * ImageView and two TextViews. inflate builds the tree and hands the root to bind, which fetches
 * the six children by id in a fixed order. It constructs the holder only when each lookup
 * succeeds; otherwise it throws with the missing view's resource name.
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

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final Button btnRateNow;

  @NonNull
  public final Button btnRemindMeLater;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Assigns without checks; a holder made here directly carries whatever views the caller passes,
   * unlike one from bind.
   */
  public DialogRatingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNoThanks,
      @NonNull Button btnRateNow, @NonNull Button btnRemindMeLater, @NonNull ImageView ivIcon,
      @NonNull TextView textView2, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnNoThanks = btnNoThanks;
    this.btnRateNow = btnRateNow;
    this.btnRemindMeLater = btnRemindMeLater;
    this.ivIcon = ivIcon;
    this.textView2 = textView2;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflated root, not parent, comes back for bind; the
    // attachToParent flag is honoured by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three buttons are checked first; if btn_rate_now is absent, the break happens after
      // two lookups and iv_icon and the TextViews are never searched.
      id = R.id.btn_no_thanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btn_rate_now;
      Button btnRateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRateNow == null) {
        break missingId;
      }

      id = R.id.btn_remind_me_later;
      Button btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Each argument here is non-null, matching the @NonNull fields; the root cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new DialogRatingBinding((RelativeLayout) rootView, btnNoThanks, btnRateNow,
          btnRemindMeLater, ivIcon, textView2, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
