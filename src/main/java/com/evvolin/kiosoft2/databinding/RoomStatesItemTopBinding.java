/*
 * Binds the room_states_item_top layout: a LinearLayout root with three TextViews, itemTopIf,
 * rsWsAvailable and rsWsForm, located by ID under the root. The inflate overloads create the tree
 * and defer to bind. bind looks the views up in a fixed order and either builds the holder or
 * throws naming the first ID it could not find.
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

public final class RoomStatesItemTopBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView itemTopIf;

    @NonNull
    public final TextView rsWsAvailable;

    @NonNull
    public final TextView rsWsForm;

    public RoomStatesItemTopBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTopIf,
            @NonNull TextView rsWsAvailable, @NonNull TextView rsWsForm) {
        this.rootView = rootView;
        this.itemTopIf = itemTopIf;
        this.rsWsAvailable = rsWsAvailable;
        this.rsWsForm = rsWsForm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomStatesItemTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomStatesItemTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns the new root rather than the parent, while
        // the parent, when given, still supplies layout parameters.
        View root = inflater.inflate(R.layout.room_states_item_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomStatesItemTopBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup id is set to the ID being searched, so a break leaves the failing ID
        // for the message. For example, if rs_ws_available is absent, id equals
        // R.id.rs_ws_available and rs_ws_form is never searched.
        missingId: {
            id = R.id.item_top_if;
            TextView itemTopIf = ViewBindings.findChildViewById(rootView, id);
            if (itemTopIf == null) {
                break missingId;
            }

            id = R.id.rs_ws_available;
            TextView rsWsAvailable = ViewBindings.findChildViewById(rootView, id);
            if (rsWsAvailable == null) {
                break missingId;
            }

            id = R.id.rs_ws_form;
            TextView rsWsForm = ViewBindings.findChildViewById(rootView, id);
            if (rsWsForm == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a LinearLayout.
            return new RoomStatesItemTopBinding((LinearLayout) rootView, itemTopIf, rsWsAvailable, rsWsForm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
