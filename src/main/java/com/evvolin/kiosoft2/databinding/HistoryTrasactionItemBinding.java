/*
 * Holds typed references to the three TextViews of the history_trasaction_item layout under a
 * RelativeLayout root. inflate turns the resource into a view tree and passes the root to bind.
 * bind resolves the children by id and constructs the object, or throws naming the first view it
 * could not find.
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

public final class HistoryTrasactionItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView historyCard;

  @NonNull
  public final TextView historyMoney;

  @NonNull
  public final TextView historyTrasactionDate;

  /**
   * Stores the views as given; only bind checks that each one exists and has the right type.
   */
  public HistoryTrasactionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyCard, @NonNull TextView historyMoney,
      @NonNull TextView historyTrasactionDate) {
    this.rootView = rootView;
    this.historyCard = historyCard;
    this.historyMoney = historyMoney;
    this.historyTrasactionDate = historyTrasactionDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryTrasactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryTrasactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is handed to bind; the parent, if
    // any, only provides layout params.
    View root = inflater.inflate(R.layout.history_trasaction_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryTrasactionItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // id is set before each lookup so that a break leaves it on the missing view; e.g. if
    // history_money is missing, history_trasaction_date is never looked up.
    missingId: {
      id = R.id.history_card;
      TextView historyCard = ViewBindings.findChildViewById(rootView, id);
      if (historyCard == null) {
        break missingId;
      }

      id = R.id.history_money;
      TextView historyMoney = ViewBindings.findChildViewById(rootView, id);
      if (historyMoney == null) {
        break missingId;
      }

      id = R.id.history_trasaction_date;
      TextView historyTrasactionDate = ViewBindings.findChildViewById(rootView, id);
      if (historyTrasactionDate == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast throws ClassCastException for
      // a non-RelativeLayout root.
      return new HistoryTrasactionItemBinding((RelativeLayout) rootView, historyCard, historyMoney,
          historyTrasactionDate);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
