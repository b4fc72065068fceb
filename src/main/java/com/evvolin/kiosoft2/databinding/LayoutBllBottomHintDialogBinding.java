/*
 * Binds the layout_bll_bottom_hint_dialog layout, a RelativeLayout root with a single cancel
 * Button, to final fields. inflate builds the tree and hands it to bind. bind finds btn_cancel
 * under the root and returns the binding, or throws a NullPointerException naming the missing ID.
 * getRoot gives the RelativeLayout to display.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class LayoutBllBottomHintDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  public LayoutBllBottomHintDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBllBottomHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so the view gets default
    // params when it is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBllBottomHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bll_bottom_hint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBllBottomHintDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root's descendants for btn_cancel, not the root itself.
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new LayoutBllBottomHintDialogBinding((RelativeLayout) rootView, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
