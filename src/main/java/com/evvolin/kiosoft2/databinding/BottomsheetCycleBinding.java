/*
 * Binds the bottomsheet_cycle layout to typed fields: a cancel Button, a placeholder View and an
 * instruction TextView under a RelativeLayout root. The inflate overloads create the tree and
 * delegate to bind. bind looks up the three children in declaration order and either returns a
 * fully populated binding or throws, naming the first absent ID.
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
public final class BottomsheetCycleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnCycleCancel;

  /**
   * Typed only as View, so the lookup accepts any view class that carries this ID.
   */
  @NonNull
  public final View navigationBarPlaceholder;

  @NonNull
  public final TextView textBottomsheetInst;

  public BottomsheetCycleBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCycleCancel, @NonNull View navigationBarPlaceholder,
      @NonNull TextView textBottomsheetInst) {
    this.rootView = rootView;
    this.btnCycleCancel = btnCycleCancel;
    this.navigationBarPlaceholder = navigationBarPlaceholder;
    this.textBottomsheetInst = textBottomsheetInst;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetCycleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetCycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. The actual attach is done by addView below, so a
    // true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.bottomsheet_cycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetCycleBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, report its ID.
    int id;
    missingId: {
      id = R.id.btn_cycle_cancel;
      Button btnCycleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCycleCancel == null) {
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

      // Reached only when all three lookups succeed. The cast requires the inflated root to be a
      // RelativeLayout; otherwise ClassCastException is thrown instead of the missing-view error.
      return new BottomsheetCycleBinding((RelativeLayout) rootView, btnCycleCancel,
          navigationBarPlaceholder, textBottomsheetInst);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
