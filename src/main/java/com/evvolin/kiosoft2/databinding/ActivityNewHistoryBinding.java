/*
 * Binds the activity_new_history layout: a RelativeLayout root with a TextView, a RelativeLayout,
 * a RecyclerView and a SmartRefreshLayout from the com.scwang.smartrefresh library. inflate parses
 * the layout and passes the root to bind. bind checks the four ids in order and throws for the
 * first one absent; otherwise the constructor stores the views as final fields.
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

public final class ActivityNewHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView historyNotFound;

  /**
   * A RelativeLayout, which is the type bind retrieves it as.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final RecyclerView recycleViewHis;

  /**
   * A SmartRefreshLayout from com.scwang.smartrefresh, not the androidx SwipeRefreshLayout.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  public ActivityNewHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyNotFound, @NonNull RelativeLayout progressBar,
      @NonNull RecyclerView recycleViewHis, @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.historyNotFound = historyNotFound;
    this.progressBar = progressBar;
    this.recycleViewHis = recycleViewHis;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; with attachToParent true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_new_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewHistoryBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Order is history_not_found, progress_bar, recycleView_his, then swipeRefreshLayout, and the
    // first null lookup ends the block.
    missingId: {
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

      id = R.id.recycleView_his;
      RecyclerView recycleViewHis = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewHis == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // The declared type is applied at the assignment, so a view with this id but another class
      // throws ClassCastException here.
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityNewHistoryBinding((RelativeLayout) rootView, historyNotFound, progressBar,
          recycleViewHis, swipeRefreshLayout);
    }
    // The exception names the first missing child by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
