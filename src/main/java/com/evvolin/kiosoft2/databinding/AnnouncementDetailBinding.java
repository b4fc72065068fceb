/*
 * Binds the announcement_detail layout, a LinearLayout root holding three text views, an image
 * view and a plain view, all found by ID. Callers inflate through either overload or call bind on
 * an existing root. bind checks item_date, item_title, iv_1, tv_content and view1 in that order
 * and stops at the first absent one, throwing an exception that names it. Once built, the
 * binding's final fields keep pointing at the same views.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class AnnouncementDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed as a plain View, so bind checks only that a view with this ID exists, not its class.
   */
  @NonNull
  public final View view1;

  public AnnouncementDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDate,
      @NonNull TextView itemTitle, @NonNull ImageView iv1, @NonNull TextView tvContent,
      @NonNull View view1) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemTitle = itemTitle;
    this.iv1 = iv1;
    this.tvContent = tvContent;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.announcement_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast throws if the layout's top element
      // is not a LinearLayout.
      return new AnnouncementDetailBinding((LinearLayout) rootView, itemDate, itemTitle, iv1,
          tvContent, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
