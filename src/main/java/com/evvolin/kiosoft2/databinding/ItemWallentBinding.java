/*
 * Binds the item_wallent layout, a RelativeLayout root holding three TextViews for icon, name and
 * balance, to final fields. inflate builds the tree and passes it to bind. bind looks up icon,
 * name and balance in that order and throws naming the first one missing. itemWallentRoot is not
 * looked up: it is the root view itself, so it duplicates rootView and has no missing-ID case.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemWallentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This is a TextView, not an ImageView; the bind cast requires item_wallentIcon to be a TextView
   * in the layout.
   */
  @NonNull
  public final TextView itemWallentIcon;

  @NonNull
  public final TextView itemWallentName;

  @NonNull
  public final RelativeLayout itemWallentRoot;

  @NonNull
  public final TextView itemWallentbalance;

  public ItemWallentBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemWallentIcon,
      @NonNull TextView itemWallentName, @NonNull RelativeLayout itemWallentRoot,
      @NonNull TextView itemWallentbalance) {
    this.rootView = rootView;
    this.itemWallentIcon = itemWallentIcon;
    this.itemWallentName = itemWallentName;
    this.itemWallentRoot = itemWallentRoot;
    this.itemWallentbalance = itemWallentbalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflater returns the layout root, which bind casts to
    // RelativeLayout. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wallent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_wallentIcon;
      TextView itemWallentIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemWallentIcon == null) {
        break missingId;
      }

      id = R.id.item_wallentName;
      TextView itemWallentName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemWallentName == null) {
        break missingId;
      }

      // The root layout itself is the item_wallentRoot view
      RelativeLayout itemWallentRoot = (RelativeLayout) rootView;

      // The balance lookup comes after the root assignment. If it is missing, id now holds
      // R.id.item_wallentbalance, so the message names it even though icon and name were found.
      id = R.id.item_wallentbalance;
      TextView itemWallentbalance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemWallentbalance == null) {
        break missingId;
      }

      return new ItemWallentBinding((RelativeLayout) rootView, itemWallentIcon, itemWallentName,
          itemWallentRoot, itemWallentbalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
