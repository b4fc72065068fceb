/*
 * Binds the item_sub layout to final fields: a LinearLayout root holding two ImageViews (ivDel,
 * ivMore) and two TextViews (tvName, tvPending). Both inflate overloads end in bind. bind resolves
 * the four children by ID in declaration order and throws a NullPointerException carrying the
 * resource name of the first one it cannot find. The binding keeps no other state, and getRoot
 * returns the LinearLayout that a container would display.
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

public final class ItemSubBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPending;

  public ItemSubBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDel,
      @NonNull ImageView ivMore, @NonNull TextView tvName, @NonNull TextView tvPending) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.ivMore = ivMore;
    this.tvName = tvName;
    this.tvPending = tvPending;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root instead of the parent.
    // bind needs that root in order to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.item_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubBinding bind(@NonNull View rootView) {
    int id;
    // Example: if iv_more is absent, id still holds R.id.iv_more when the block is left, so the
    // message names iv_more.
    missingId: {
      id = R.id.iv_del;
      ImageView ivDel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pending;
      TextView tvPending = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPending == null) {
        break missingId;
      }

      return new ItemSubBinding((LinearLayout) rootView, ivDel, ivMore, tvName, tvPending);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
