/*
 * Binds the activity_refill_account layout: a RelativeLayout root with a RecyclerView, an androidx
 * SwipeRefreshLayout and two TextViews. inflate parses the layout and passes the root to bind.
 * bind finds the four children by id and reuses the root itself as rlRootFrame. The first missing
 * child stops bind with an exception naming its id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityRefillAccountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView historyListview;

  @NonNull
  public final SwipeRefreshLayout historyListviewContainer;

  @NonNull
  public final TextView historyNotFound;

  /**
   * Same object as rootView, since bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout rlRootFrame;

  @NonNull
  public final TextView tvTopTransaction;

  /**
   * Stores the views unchecked; only bind guarantees they are all present.
   */
  public ActivityRefillAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView historyListview,
      @NonNull SwipeRefreshLayout historyListviewContainer, @NonNull TextView historyNotFound,
      @NonNull RelativeLayout rlRootFrame, @NonNull TextView tvTopTransaction) {
    this.rootView = rootView;
    this.historyListview = historyListview;
    this.historyListviewContainer = historyListviewContainer;
    this.historyNotFound = historyNotFound;
    this.rlRootFrame = rlRootFrame;
    this.tvTopTransaction = tvTopTransaction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefillAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefillAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added by hand, so the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_refill_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefillAccountBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Checked in the order history_listview, history_listview_container, history_not_found,
    // tv_top_transaction, so with several missing only the first is named.
    missingId: {
      id = R.id.history_listview;
      RecyclerView historyListview = ViewBindings.findChildViewById(rootView, id);
      if (historyListview == null) {
        break missingId;
      }

      id = R.id.history_listview_container;
      SwipeRefreshLayout historyListviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyListviewContainer == null) {
        break missingId;
      }

      id = R.id.history_not_found;
      TextView historyNotFound = ViewBindings.findChildViewById(rootView, id);
      if (historyNotFound == null) {
        break missingId;
      }

      // No lookup here, so this step cannot break out and leaves id unchanged.
      RelativeLayout rlRootFrame = (RelativeLayout) rootView;

      id = R.id.tv_top_transaction;
      TextView tvTopTransaction = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTransaction == null) {
        break missingId;
      }

      // Both casts throw ClassCastException if the root is not a RelativeLayout.
      return new ActivityRefillAccountBinding((RelativeLayout) rootView, historyListview,
          historyListviewContainer, historyNotFound, rlRootFrame, tvTopTransaction);
    }
    // getResourceName turns the id of the lookup that failed into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
