/*
 * Binds the item_pop_history layout, a RelativeLayout root with two TextViews, to final fields.
 * inflate builds the view and passes it to bind, which looks up item_lint and then item_usetype
 * and throws naming the first one missing. itemWallentRoot is filled with the root view rather
 * than by lookup. It and rootView therefore refer to the same object, and it can never cause the
 * missing-ID error.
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

public final class ItemPopHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView itemLint;

  @NonNull
  public final TextView itemUsetype;

  /**
   * Same object as rootView, so changes made through either field affect the one root layout.
   */
  @NonNull
  public final RelativeLayout itemWallentRoot;

  public ItemPopHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemLint,
      @NonNull TextView itemUsetype, @NonNull RelativeLayout itemWallentRoot) {
    this.rootView = rootView;
    this.itemLint = itemLint;
    this.itemUsetype = itemUsetype;
    this.itemWallentRoot = itemWallentRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only shapes layout params. With attachToParent true, a
    // non-null parent is required for the addView below.
    View root = inflater.inflate(R.layout.item_pop_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_lint;
      TextView itemLint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemLint == null) {
        break missingId;
      }

      id = R.id.item_usetype;
      TextView itemUsetype = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemUsetype == null) {
        break missingId;
      }

      // The root layout itself is the item_wallentRoot view
      RelativeLayout itemWallentRoot = (RelativeLayout) rootView;

      // Reached only when both item_lint and item_usetype were found. The root has already been
      // cast to RelativeLayout for itemWallentRoot.
      return new ItemPopHistoryBinding((RelativeLayout) rootView, itemLint, itemUsetype,
          itemWallentRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
