/*
 * Binds the item_wallet_pop layout, a RelativeLayout root wrapping one RecyclerView, to final
 * fields. inflate builds the tree and passes it to bind. bind finds recycleView_user under the
 * root and returns the binding, or throws a NullPointerException with that ID's resource name. The
 * binding only holds the views and sets no adapter or layout manager.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemWalletPopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recycleViewUser;

  public ItemWalletPopBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recycleViewUser) {
    this.rootView = rootView;
    this.recycleViewUser = recycleViewUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the layout's own root as the return value; the parent only shapes
    // layout params.
    View root = inflater.inflate(R.layout.item_wallet_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycleView_user;
      RecyclerView recycleViewUser = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycleViewUser == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemWalletPopBinding((RelativeLayout) rootView, recycleViewUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
