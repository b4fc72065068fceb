/*
 * Holds typed references to the two TextViews of the history_usage_item layout under a
 * RelativeLayout root. The inflate overloads inflate the resource and pass the root to bind. bind
 * looks up history_usage_date and then history_usage_money, and either builds the object or throws
 * naming the first one missing.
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

public final class HistoryUsageItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView historyUsageDate;

  @NonNull
  public final TextView historyUsageMoney;

  public HistoryUsageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyUsageDate, @NonNull TextView historyUsageMoney) {
    this.rootView = rootView;
    this.historyUsageDate = historyUsageDate;
    this.historyUsageMoney = historyUsageMoney;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryUsageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryUsageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout root that bind casts; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.history_usage_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryUsageItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // On the first null lookup the block is left with id still holding that view's id; if
    // history_usage_date is missing, history_usage_money is not searched at all.
    missingId: {
      id = R.id.history_usage_date;
      TextView historyUsageDate = ViewBindings.findChildViewById(rootView, id);
      if (historyUsageDate == null) {
        break missingId;
      }

      id = R.id.history_usage_money;
      TextView historyUsageMoney = ViewBindings.findChildViewById(rootView, id);
      if (historyUsageMoney == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new HistoryUsageItemBinding((RelativeLayout) rootView, historyUsageDate,
          historyUsageMoney);
    }
    // Resolves the kept id to its full resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
