/*
 * Binds the bottomsheet_cycle_old layout to typed fields: two Buttons, a placeholder View and an
 * instruction TextView under a RelativeLayout root. The cycle sheet, by contrast, has only a
 * cancel button. The inflate overloads build the tree and pass it to bind. bind checks the four
 * children in a fixed order and constructs the binding only after every lookup has returned
 * non-null.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

/**
 * A view binding for the view.
 */
public final class BottomsheetCycleOldBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnBottomsheetcycleCancel;

  @NonNull
  public final Button btnBottomsheetcycleOk;

  @NonNull
  public final View navigationBarPlaceholder;

  @NonNull
  public final TextView textBottomsheetInst;

  /**
   * Stores the references as given, without checks. The non-null guarantee comes from bind, so
   * callers that construct this directly must supply real views.
   */
  public BottomsheetCycleOldBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBottomsheetcycleCancel, @NonNull Button btnBottomsheetcycleOk,
      @NonNull View navigationBarPlaceholder, @NonNull TextView textBottomsheetInst) {
    this.rootView = rootView;
    this.btnBottomsheetcycleCancel = btnBottomsheetcycleCancel;
    this.btnBottomsheetcycleOk = btnBottomsheetcycleOk;
    this.navigationBarPlaceholder = navigationBarPlaceholder;
    this.textBottomsheetInst = textBottomsheetInst;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetCycleOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetCycleOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root parent's layout params. Attaching
    // happens only through addView below, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bottomsheet_cycle_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetCycleOldBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, report its ID.
    int id;
    // On a null lookup, the break leaves id holding that child's ID. For example, if
    // btn_bottomsheetcycle_ok is absent, the placeholder and text lookups never run, and the
    // thrown message names btn_bottomsheetcycle_ok.
    missingId: {
      id = R.id.btn_bottomsheetcycle_cancel;
      Button btnBottomsheetcycleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetcycleCancel == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheetcycle_ok;
      Button btnBottomsheetcycleOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetcycleOk == null) {
        break missingId;
      }

      id = R.id.navigation_bar_placeholder;
      View navigationBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.text_bottomsheet_inst;
      TextView textBottomsheetInst = ViewBindings.findChildViewById(rootView, id);
      if (textBottomsheetInst == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root and throws ClassCastException for any other root
      // type.
      return new BottomsheetCycleOldBinding((RelativeLayout) rootView, btnBottomsheetcycleCancel,
          btnBottomsheetcycleOk, navigationBarPlaceholder, textBottomsheetInst);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
