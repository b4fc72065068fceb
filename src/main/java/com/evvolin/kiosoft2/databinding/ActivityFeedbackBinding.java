/*
 * Holds typed references to the views of the activity_feedback layout: a ScrollView root with an
 * EditText, a RelativeLayout and four TextViews. Either inflate overload parses the layout and
 * passes the new root to bind. bind looks up each child by id and builds the instance, and a
 * caller with an already inflated tree can call bind directly. Every field is final and set once
 * in the constructor, so the binding reflects the tree only as it was at bind time.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvTitle;

  public ActivityFeedbackBinding(@NonNull ScrollView rootView, @NonNull EditText etContent,
      @NonNull RelativeLayout rlContent, @NonNull TextView submit, @NonNull TextView tvMessage,
      @NonNull TextView tvNumber, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.rlContent = rlContent;
    this.submit = submit;
    this.tvMessage = tvMessage;
    this.tvNumber = tvNumber;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView itself, which is what a caller hands to setContentView or adds to a
    // container.
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no parent layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but it still gets the parent so it can build
    // layout parameters for the root; attaching is done by hand below. attachToParent true
    // therefore requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Children are checked in a fixed order, et_content first and tv_title last, so if several are
    // missing only the first in that order is named in the exception.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even when all six
      // children were found.
      return new ActivityFeedbackBinding((ScrollView) rootView, etContent, rlContent, submit,
          tvMessage, tvNumber, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
