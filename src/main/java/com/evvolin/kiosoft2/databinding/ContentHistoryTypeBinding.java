/*
 * Binds the content_history_type layout, a LinearLayout root with four required TextViews:
 * history_type_consumer, history_type_refund, history_type_trans and history_type_usage. inflate
 * builds the view tree and delegates to bind. bind looks the four children up by id in that order
 * and either returns a complete binding or throws for the first one missing. The fields are final,
 * so the binding keeps pointing at the views found during that single bind call.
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

public final class ContentHistoryTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView historyTypeConsumer;

  @NonNull
  public final TextView historyTypeRefund;

  @NonNull
  public final TextView historyTypeTrans;

  @NonNull
  public final TextView historyTypeUsage;

  public ContentHistoryTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyTypeConsumer, @NonNull TextView historyTypeRefund,
      @NonNull TextView historyTypeTrans, @NonNull TextView historyTypeUsage) {
    this.rootView = rootView;
    this.historyTypeConsumer = historyTypeConsumer;
    this.historyTypeRefund = historyTypeRefund;
    this.historyTypeTrans = historyTypeTrans;
    this.historyTypeUsage = historyTypeUsage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHistoryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHistoryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; it is added to parent below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.content_history_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHistoryTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Because id is reassigned before each lookup, a break leaves it naming the missing child. For
    // example, a layout lacking history_type_trans gets past consumer and refund, then stops at
    // the third lookup.
    missingId: {
      id = R.id.history_type_consumer;
      TextView historyTypeConsumer = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeConsumer == null) {
        break missingId;
      }

      id = R.id.history_type_refund;
      TextView historyTypeRefund = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeRefund == null) {
        break missingId;
      }

      id = R.id.history_type_trans;
      TextView historyTypeTrans = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeTrans == null) {
        break missingId;
      }

      id = R.id.history_type_usage;
      TextView historyTypeUsage = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeUsage == null) {
        break missingId;
      }

      // Constructed only once all four lookups have succeeded; the root is cast to LinearLayout
      // here.
      return new ContentHistoryTypeBinding((LinearLayout) rootView, historyTypeConsumer,
          historyTypeRefund, historyTypeTrans, historyTypeUsage);
    }
    // Turns the failed id into its package:type/entry name, so the thrown message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
