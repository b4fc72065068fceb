/*
 * Binds the views of layout_del: a root LinearLayout and four TextViews, textContent, textTitle,
 * tvCan and tvDel. inflate builds the tree and passes it to bind. bind checks the four children in
 * order and either returns the binding or throws an exception naming the first absent one.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class LayoutDelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvCan;

  @NonNull
  public final TextView tvDel;

  /**
   * Stores references only; when built through bind, all four views have already been confirmed to
   * exist.
   */
  public LayoutDelBinding(@NonNull LinearLayout rootView, @NonNull TextView textContent,
      @NonNull TextView textTitle, @NonNull TextView tvCan, @NonNull TextView tvDel) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textTitle = textTitle;
    this.tvCan = tvCan;
    this.tvDel = tvDel;
  }

  /**
   * Returns the root that bind cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the layout root itself, which bind
    // requires; parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_del, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDelBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id tracks the child being sought, so a break leaves it naming the missing one. If tv_can is
    // absent, id is R.id.tv_can and tv_Del is never looked up.
    missingId: {
      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_can;
      TextView tvCan = ViewBindings.findChildViewById(rootView, id);
      if (tvCan == null) {
        break missingId;
      }

      // The lookup uses tv_Del with a capital D, as it appears in R.id.
      id = R.id.tv_Del;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      return new LayoutDelBinding((LinearLayout) rootView, textContent, textTitle, tvCan, tvDel);
    }
    // Builds the resource name for the exception from the id the block stopped on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
