/*
 * Holds typed references to the item_btmessage2 layout: a LinearLayout root with one ImageView and
 * one TextView, both found by id. The inflate overloads inflate the resource and hand the root to
 * bind. bind resolves item_btmessage_star and then item_btmessage_tv, and either constructs the
 * object or throws naming the first view missing.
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

public final class ItemBtmessage2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemBtmessageStar;

  @NonNull
  public final TextView itemBtmessageTv;

  public ItemBtmessage2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemBtmessageStar, @NonNull TextView itemBtmessageTv) {
    this.rootView = rootView;
    this.itemBtmessageStar = itemBtmessageStar;
    this.itemBtmessageTv = itemBtmessageTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBtmessage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBtmessage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent,
    // and bind can cast that root.
    View root = inflater.inflate(R.layout.item_btmessage2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBtmessage2Binding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // id holds the last attempted lookup, so a missing item_btmessage_star is reported on its own
    // and item_btmessage_tv is then never searched.
    missingId: {
      id = R.id.item_btmessage_star;
      ImageView itemBtmessageStar = ViewBindings.findChildViewById(rootView, id);
      if (itemBtmessageStar == null) {
        break missingId;
      }

      id = R.id.item_btmessage_tv;
      TextView itemBtmessageTv = ViewBindings.findChildViewById(rootView, id);
      if (itemBtmessageTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemBtmessage2Binding((LinearLayout) rootView, itemBtmessageStar, itemBtmessageTv);
    }
    // Maps the numeric id to its resource name so the message names the missing view, for instance
    // one ending in id/item_btmessage_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
