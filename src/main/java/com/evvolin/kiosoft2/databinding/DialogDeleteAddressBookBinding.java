/*
 * Holds typed references to the FrameLayout root and three TextViews of the
 * dialog_delete_address_book layout. Both inflate overloads end in bind, which finds each child by
 * id and constructs the holder only when all three exist, so a holder that bind returns never has
 * null fields.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class DialogDeleteAddressBookBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView mTvCancel;

  @NonNull
  public final TextView mTvDialogContent;

  @NonNull
  public final TextView mTvOk;

  /**
   * Stores the views without checking them; bind is the path that verifies each one before calling
   * this.
   */
  public DialogDeleteAddressBookBinding(@NonNull FrameLayout rootView, @NonNull TextView mTvCancel,
      @NonNull TextView mTvDialogContent, @NonNull TextView mTvOk) {
    this.rootView = rootView;
    this.mTvCancel = mTvCancel;
    this.mTvDialogContent = mTvDialogContent;
    this.mTvOk = mTvOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAddressBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAddressBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false lets the inflater use parent's layout params while
    // still returning the layout's own root for bind; attaching is done separately, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_address_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAddressBookBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id last tried, so a break leaves it naming the first missing view, checked in
    // the order cancel, content, ok.
    missingId: {
      id = R.id.mTvCancel;
      TextView mTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (mTvCancel == null) {
        break missingId;
      }

      id = R.id.mTvDialogContent;
      TextView mTvDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (mTvDialogContent == null) {
        break missingId;
      }

      id = R.id.mTvOk;
      TextView mTvOk = ViewBindings.findChildViewById(rootView, id);
      if (mTvOk == null) {
        break missingId;
      }

      return new DialogDeleteAddressBookBinding((FrameLayout) rootView, mTvCancel, mTvDialogContent,
          mTvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
