/*
 * Holds typed references to the item_account layout: a LinearLayout root with an ImageView and a
 * TextView found by id. inflate builds the tree from the resource and passes it to bind. bind
 * resolves iv_select and tv_account, takes the root itself as llSelect, and constructs the object.
 * A lookup that fails throws instead.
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

public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  /**
   * Set by bind to the root itself, so llSelect and rootView are the same object and llSelect is
   * never searched for or reported missing.
   */
  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final TextView tvAccount;

  public ItemAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelect,
      @NonNull LinearLayout llSelect, @NonNull TextView tvAccount) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.llSelect = llSelect;
    this.tvAccount = tvAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the LinearLayout root rather than the parent;
    // attaching, when requested, happens on the next line.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each id is stored before its lookup so the break leaves the missing one in id; if only
    // tv_account is missing, id is R.id.tv_account when the block exits.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // Comes from the root by cast, not by id, so it needs no null check and leaves id unchanged;
      // it throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llSelect = (LinearLayout) rootView;

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      // Reached only when both lookups found their views; rootView and llSelect here are the same
      // object.
      return new ItemAccountBinding((LinearLayout) rootView, ivSelect, llSelect, tvAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
