/*
 * Holds typed references to the history_list layout: a RelativeLayout root containing a
 * SwipeRefreshLayout, a RecyclerView and a TextView. inflate builds the tree from the resource and
 * passes it to bind. bind looks up the three children by id and hands them, with the root, to the
 * constructor. The root is exposed twice, as rootView and as rlRootFrame, which bind sets to the
 * same object.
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

public final class HistoryListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView historyListview;

  @NonNull
  public final SwipeRefreshLayout historyListviewContainer;

  @NonNull
  public final TextView historyNotFound;

  /**
   * Not looked up by id: bind fills it with the root itself, so rlRootFrame == rootView, and it
   * can never be the view reported as missing.
   */
  @NonNull
  public final RelativeLayout rlRootFrame;

  public HistoryListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView historyListview,
      @NonNull SwipeRefreshLayout historyListviewContainer,
      @NonNull TextView historyNotFound,
      @NonNull RelativeLayout rlRootFrame) {
    this.rootView = rootView;
    this.historyListview = historyListview;
    this.historyListviewContainer = historyListviewContainer;
    this.historyNotFound = historyNotFound;
    this.rlRootFrame = rlRootFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root and not the parent; a non-null
    // parent only lends layout params, and attaching happens on the next line.
    View root = inflater.inflate(R.layout.history_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in the listed order and stop at the first null, which leaves that id in id; a
    // layout lacking only history_not_found passes the first two checks and fails on the third.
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

      // Reuses the root instead of searching for a child; like the cast in the constructor call,
      // it throws ClassCastException unless the root is a RelativeLayout.
      RelativeLayout rlRootFrame = (RelativeLayout) rootView;

      return new HistoryListBinding((RelativeLayout) rootView, historyListview,
          historyListviewContainer, historyNotFound, rlRootFrame);
    }
    // Converts the saved numeric id to its resource name so the exception text says which of the
    // three views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
