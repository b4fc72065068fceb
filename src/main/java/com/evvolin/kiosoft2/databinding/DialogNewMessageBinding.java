/*
 * Binds the dialog_new_message layout, keeping its LinearLayout root and seven children: four
 * TextViews, a ScrollView and two plain Views. Both inflate overloads produce the tree and then
 * call bind, which looks the children up by id one after another and builds the holder only when
 * all seven are found. Missing any of them ends in a NullPointerException carrying the resource
 * name of the first one absent.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class DialogNewMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ScrollView scContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMessageNumber;

  @NonNull
  public final TextView tvOk;

  /**
   * view1 and view2 are typed as plain View, so bind accepts any view class under those ids and no
   * cast can fail for them.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  public DialogNewMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTitle,
      @NonNull ScrollView scContent, @NonNull TextView tvContent,
      @NonNull TextView tvMessageNumber, @NonNull TextView tvOk, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.scContent = scContent;
    this.tvContent = tvContent;
    this.tvMessageNumber = tvMessageNumber;
    this.tvOk = tvOk;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a detached root to place
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewMessageBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in the order the fields are declared; the first null sets off the break,
    // and later ids are never tried.
    missingId: {
      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.sc_content;
      ScrollView scContent = ViewBindings.findChildViewById(rootView, id);
      if (scContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_message_number;
      TextView tvMessageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNumber == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root cast requires the layout to start with a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogNewMessageBinding((LinearLayout) rootView, itemTitle, scContent, tvContent,
          tvMessageNumber, tvOk, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
