/*
 * Holds typed references to the four TextViews of the history_refund_item layout under its
 * RelativeLayout root. The inflate overloads inflate the resource and pass the root to bind. bind
 * finds each TextView by id in a fixed order and builds the object, or throws naming the first
 * view it could not find. Each instance is tied to exactly one inflated tree.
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

public final class HistoryRefundItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView historyBankCard;

  @NonNull
  public final TextView historyRefundDate;

  @NonNull
  public final TextView historyRefundMoney;

  @NonNull
  public final TextView historyRefundStatus;

  /**
   * Performs no lookups or checks, so a caller using it directly must pass views taken from the
   * same tree as rootView.
   */
  public HistoryRefundItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyBankCard, @NonNull TextView historyRefundDate,
      @NonNull TextView historyRefundMoney, @NonNull TextView historyRefundStatus) {
    this.rootView = rootView;
    this.historyBankCard = historyBankCard;
    this.historyRefundDate = historyRefundDate;
    this.historyRefundMoney = historyRefundMoney;
    this.historyRefundStatus = historyRefundStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryRefundItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root carries no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryRefundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; the
    // parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.history_refund_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryRefundItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The labeled block sends every failed lookup to one shared error path; with
    // history_refund_money absent, id ends as R.id.history_refund_money and history_refund_status
    // is never searched.
    missingId: {
      id = R.id.history_bank_card;
      // A view found with this id that is not a TextView throws ClassCastException here rather
      // than reaching the missing-view path.
      TextView historyBankCard = ViewBindings.findChildViewById(rootView, id);
      if (historyBankCard == null) {
        break missingId;
      }

      id = R.id.history_refund_date;
      TextView historyRefundDate = ViewBindings.findChildViewById(rootView, id);
      if (historyRefundDate == null) {
        break missingId;
      }

      id = R.id.history_refund_money;
      TextView historyRefundMoney = ViewBindings.findChildViewById(rootView, id);
      if (historyRefundMoney == null) {
        break missingId;
      }

      id = R.id.history_refund_status;
      TextView historyRefundStatus = ViewBindings.findChildViewById(rootView, id);
      if (historyRefundStatus == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if bind is given a tree with
      // a different root type.
      return new HistoryRefundItemBinding((RelativeLayout) rootView, historyBankCard,
          historyRefundDate, historyRefundMoney, historyRefundStatus);
    }
    // The thrown NullPointerException carries the full resource name of the failing id, for
    // example one ending in id/history_refund_money.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
