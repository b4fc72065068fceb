/*
 * Binds the item_new_history layout to final fields: a ConstraintLayout root with three TextViews
 * for date, money and user, and a Button, tvQr. inflate creates the view tree and hands it to
 * bind. bind resolves each child by ID in a fixed order and builds the binding only when all four
 * are present. Callers reach the views through the fields, and getRoot gives the top-level layout
 * to add or return as an item view.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemNewHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final Button tvQr;

  @NonNull
  public final TextView tvUser;

  public ItemNewHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvMoney, @NonNull Button tvQr, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvMoney = tvMoney;
    this.tvQr = tvQr;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent at inflate time, the root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stops at the first missing view. Checks run date, money, qr, user, so if
    // both tv_money and tv_user are absent, the message names only tv_money.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_qr;
      // The cast assumes tv_qr is a Button. A different widget type with that ID raises
      // ClassCastException instead of the missing-ID error.
      Button tvQr = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tvQr == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      return new ItemNewHistoryBinding((ConstraintLayout) rootView, tvDate, tvMoney, tvQr, tvUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
