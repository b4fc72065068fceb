/*
 * Binds the announcements_history_list layout to typed fields for its RecyclerView, TextView and
 * SmartRefreshLayout, which sit under a RelativeLayout root. Either inflate overload builds the
 * view tree and passes it to bind, or bind can be called on a tree that already exists. bind
 * resolves the children in a fixed order and returns a holder only when all of them are found, so
 * no field of a returned binding is null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvolin.kiosoft2.R;

/**
 * A view binding for the view.
 */
public final class AnnouncementsHistoryListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView historyListview;

  @NonNull
  public final TextView historyNotFound;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public AnnouncementsHistoryListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView historyListview, @NonNull TextView historyNotFound,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.historyListview = historyListview;
    this.historyNotFound = historyNotFound;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementsHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementsHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent's layout params without
    // adding the view. The addView call below does the attaching, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.announcements_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementsHistoryListBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, report its ID.
    int id;
    // A null lookup breaks out with id still set to that view's ID. If several views are absent,
    // only the first in this order is named; for example, history_listview is reported ahead of
    // refreshLayout.
    missingId: {
      id = R.id.history_listview;
      RecyclerView historyListview = ViewBindings.findChildViewById(rootView, id);
      if (historyListview == null) {
        break missingId;
      }

      id = R.id.history_not_found;
      TextView historyNotFound = ViewBindings.findChildViewById(rootView, id);
      if (historyNotFound == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type fails here with
      // ClassCastException instead of the missing-view message.
      return new AnnouncementsHistoryListBinding((RelativeLayout) rootView, historyListview,
          historyNotFound, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
