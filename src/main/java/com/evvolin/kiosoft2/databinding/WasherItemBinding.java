/*
 * Binds the washer_item layout: a RelativeLayout root with an ImageView, rsWsIcon, and two
 * TextViews, rsWsName and rsWsStatus. Both inflate overloads end in bind, which looks the three
 * views up by ID beneath the root in that order. It returns a holder, or throws naming the first
 * ID not found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class WasherItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView rsWsIcon;

    @NonNull
    public final TextView rsWsName;

    @NonNull
    public final TextView rsWsStatus;

    public WasherItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView rsWsIcon,
            @NonNull TextView rsWsName, @NonNull TextView rsWsStatus) {
        this.rootView = rootView;
        this.rsWsIcon = rsWsIcon;
        this.rsWsName = rsWsName;
        this.rsWsStatus = rsWsStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WasherItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WasherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so the method gets the new root back. If
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.washer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WasherItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here with id still set to the ID just searched, so the exception
        // names that view. A layout missing both rs_ws_name and rs_ws_status reports rs_ws_name,
        // the first one checked.
        missingId: {
            id = R.id.rs_ws_icon;
            ImageView rsWsIcon = ViewBindings.findChildViewById(rootView, id);
            if (rsWsIcon == null) {
                break missingId;
            }

            id = R.id.rs_ws_name;
            TextView rsWsName = ViewBindings.findChildViewById(rootView, id);
            if (rsWsName == null) {
                break missingId;
            }

            id = R.id.rs_ws_status;
            TextView rsWsStatus = ViewBindings.findChildViewById(rootView, id);
            if (rsWsStatus == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new WasherItemBinding((RelativeLayout) rootView, rsWsIcon, rsWsName, rsWsStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
