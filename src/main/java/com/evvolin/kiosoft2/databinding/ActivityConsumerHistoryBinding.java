/*
 * Binds the consumer history layout: a RelativeLayout root with an ExpandableListView, a
 * history-not-found TextView, a RelativeLayout named progressBar and a SmartRefreshLayout from the
 * SmartRefresh library. The inflate overloads create the tree and defer to bind. bind looks up all
 * four children in order and builds the binding only when each one exists.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvolin.kiosoft2.R;

public final class ActivityConsumerHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView elUsage;

  @NonNull
  public final TextView historyNotFound;

  /**
   * Typed as RelativeLayout, not a ProgressBar widget, so the element with id progress_bar must be
   * a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout progressBar;

  /**
   * Resolved from the id swipeRefreshLayout, but typed as a SmartRefreshLayout, so the layout
   * element must be that class.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  public ActivityConsumerHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView elUsage, @NonNull TextView historyNotFound,
      @NonNull RelativeLayout progressBar, @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.elUsage = elUsage;
    this.historyNotFound = historyNotFound;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsumerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsumerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the same call serve both a standalone root and one that is
    // added to parent just below.
    View root = inflater.inflate(R.layout.activity_consumer_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsumerHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run el_usage, history_not_found, progress_bar, then swipeRefreshLayout; for example,
    // if only the last is absent, the three earlier views are found and the exception names
    // swipeRefreshLayout.
    missingId: {
      id = R.id.el_usage;
      ExpandableListView elUsage = ViewBindings.findChildViewById(rootView, id);
      if (elUsage == null) {
        break missingId;
      }

      id = R.id.history_not_found;
      TextView historyNotFound = ViewBindings.findChildViewById(rootView, id);
      if (historyNotFound == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ActivityConsumerHistoryBinding((RelativeLayout) rootView, elUsage, historyNotFound,
          progressBar, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
