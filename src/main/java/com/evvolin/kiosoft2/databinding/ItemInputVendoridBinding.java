/*
 * Binds the item_input_vendorid layout, a RelativeLayout root holding one EditText, to typed final
 * fields. Both inflate overloads end in bind. bind looks up the EditText under the root and
 * returns a binding holding both views, or throws with the resource name of the ID it could not
 * find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemInputVendoridBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText itemInputVendorid;

  public ItemInputVendoridBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText itemInputVendorid) {
    this.rootView = rootView;
    this.itemInputVendorid = itemInputVendorid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputVendoridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputVendoridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is requested, so the parent only
    // supplies layout params and the view is added by hand below. attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_input_vendorid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputVendoridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the code after the block reports exactly the view that was
      // not found.
      id = R.id.item_input_vendorid;
      EditText itemInputVendorid = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (itemInputVendorid == null) {
        break missingId;
      }

      return new ItemInputVendoridBinding((RelativeLayout) rootView, itemInputVendorid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
