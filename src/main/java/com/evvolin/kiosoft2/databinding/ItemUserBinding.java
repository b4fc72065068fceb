/*
 * Binds the item_user layout, a RelativeLayout root with one TextView, to final fields. inflate
 * builds the view tree and hands it to bind. bind finds item_uerName under the root and either
 * wraps both views or throws a NullPointerException naming the missing ID.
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

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView itemUerName;

  public ItemUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemUerName) {
    this.rootView = rootView;
    this.itemUerName = itemUerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies only layout params during inflation. The view joins the parent through the
    // addView call, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_uerName;
      TextView itemUerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemUerName == null) {
        break missingId;
      }

      return new ItemUserBinding((RelativeLayout) rootView, itemUerName);
    }
    // Reached only by the break, so id here is R.id.item_uerName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
