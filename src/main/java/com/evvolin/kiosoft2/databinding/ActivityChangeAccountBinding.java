/*
 * Binds the change-account layout: a LinearLayout root containing a RecyclerView and a TextView
 * message. Both inflate overloads funnel into bind, which requires both children to be found by id
 * before building the binding and throws otherwise.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityChangeAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * An androidx RecyclerView; the element with id rv_account must be that class for the assignment
   * in bind to succeed.
   */
  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final TextView tvMessage;

  public ActivityChangeAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAccount, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.rvAccount = rvAccount;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeAccountBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is resolved before the message view, so a layout lacking both reports
    // rv_account.
    missingId: {
      id = R.id.rv_account;
      RecyclerView rvAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which must match the layout's top element.
      return new ActivityChangeAccountBinding((LinearLayout) rootView, rvAccount, tvMessage);
    }
    // id holds whichever lookup failed; its resource name is appended to the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
