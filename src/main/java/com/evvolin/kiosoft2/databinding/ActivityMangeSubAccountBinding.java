/*
 * Binds the activity_mange_sub_account layout: a LinearLayout root holding a RecyclerView, a
 * LinearLayout and a TextView. inflate parses the layout and passes the root to bind. bind looks
 * the three children up by id and throws for the first one absent; otherwise the constructor
 * stores them as final fields.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ActivityMangeSubAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleViewManage;

  /**
   * A LinearLayout, which is the type bind retrieves it as.
   */
  @NonNull
  public final LinearLayout textAdd;

  @NonNull
  public final TextView tvNodata;

  public ActivityMangeSubAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleViewManage, @NonNull LinearLayout textAdd,
      @NonNull TextView tvNodata) {
    this.rootView = rootView;
    this.recycleViewManage = recycleViewManage;
    this.textAdd = textAdd;
    this.tvNodata = tvNodata;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMangeSubAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMangeSubAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added by hand, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_mange_sub_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMangeSubAccountBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Checked in the order recycleView_manage, text_add, tv_nodata, so with several missing only
    // the first is named.
    missingId: {
      id = R.id.recycleView_manage;
      RecyclerView recycleViewManage = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewManage == null) {
        break missingId;
      }

      id = R.id.text_add;
      LinearLayout textAdd = ViewBindings.findChildViewById(rootView, id);
      if (textAdd == null) {
        break missingId;
      }

      id = R.id.tv_nodata;
      TextView tvNodata = ViewBindings.findChildViewById(rootView, id);
      if (tvNodata == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityMangeSubAccountBinding((LinearLayout) rootView, recycleViewManage,
          textAdd, tvNodata);
    }
    // id still holds the lookup that came back null, and getResourceName gives its full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
