/*
 * Holds typed references to the item_announcements layout: a RelativeLayout root with two
 * TextViews, an ImageView and a plain View, each found by id. The inflate overloads inflate the
 * resource and pass the root to bind. bind checks the four children in a fixed order and builds
 * the object, or throws naming the first child it did not find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemAnnouncementsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView iv1;

  /**
   * Typed as plain View, so the lookup accepts a view of any class with this id; only its absence,
   * not its type, can make bind fail.
   */
  @NonNull
  public final View view1;

  public ItemAnnouncementsBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemDate,
      @NonNull TextView itemTitle, @NonNull ImageView iv1, @NonNull View view1) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemTitle = itemTitle;
    this.iv1 = iv1;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnnouncementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root bind expects; a non-null
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.item_announcements, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise NullPointerException is
      // thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnnouncementsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A break leaves id on the first missing child; if both iv_1 and view1 are absent, only iv_1
    // is reported, because view1 is never searched.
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

      id = R.id.view1;
      // Needs no cast beyond View, so unlike the earlier lookups this one cannot throw
      // ClassCastException.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Only the root cast can fail here, with ClassCastException, when the root is not a
      // RelativeLayout.
      return new ItemAnnouncementsBinding((RelativeLayout) rootView, itemDate, itemTitle, iv1,
          view1);
    }
    // Resolves the saved id to its full resource name, e.g. ending in id/iv_1, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
