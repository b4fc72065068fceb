/*
 * Gives typed access to a ConstraintLayout holding an icon ImageView and three TextViews:
 * cycleItemMaid, cycleItemRoomid and cycleItemTime. inflate builds the cycle_item tree and hands
 * it to bind. bind looks the four children up in that order and either returns a binding with all
 * of them or throws, naming the first id it could not find. Fields are final and set only by the
 * constructor.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class CycleItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView cycleItemIcon;

    @NonNull
    public final TextView cycleItemMaid;

    @NonNull
    public final TextView cycleItemRoomid;

    @NonNull
    public final TextView cycleItemTime;

    /**
     * Stores the five views as given without checks; bind is the path that ensures each one
     * exists.
     */
    public CycleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cycleItemIcon,
            @NonNull TextView cycleItemMaid, @NonNull TextView cycleItemRoomid,
            @NonNull TextView cycleItemTime) {
        this.rootView = rootView;
        this.cycleItemIcon = cycleItemIcon;
        this.cycleItemMaid = cycleItemMaid;
        this.cycleItemRoomid = cycleItemRoomid;
        this.cycleItemTime = cycleItemTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CycleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is returned unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CycleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching returns the item's own root while letting it
        // take parent's layout params. If the inflater attached it instead, the call would return
        // parent and bind would cast the wrong view.
        android.view.View root = inflater.inflate(R.layout.cycle_item, parent, false);
        // Attaching is manual, so attachToParent true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CycleItemBinding bind(@NonNull android.view.View rootView) {
        // On the first missing child, break out with its id for the error message.
        int id;
        // Example: if cycle_item_roomid is missing, the icon and maid lookups succeed, then id
        // becomes R.id.cycle_item_roomid and the break skips the time lookup and the return. The
        // message ends with a name of the form package:id/cycle_item_roomid.
        missingId: {
            id = R.id.cycle_item_icon;
            // The lookup's result is cast on assignment, so a non-ImageView with this id throws
            // ClassCastException instead of the missing-view error.
            ImageView cycleItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (cycleItemIcon == null) {
                break missingId;
            }

            id = R.id.cycle_item_maid;
            TextView cycleItemMaid = ViewBindings.findChildViewById(rootView, id);
            if (cycleItemMaid == null) {
                break missingId;
            }

            id = R.id.cycle_item_roomid;
            TextView cycleItemRoomid = ViewBindings.findChildViewById(rootView, id);
            if (cycleItemRoomid == null) {
                break missingId;
            }

            id = R.id.cycle_item_time;
            TextView cycleItemTime = ViewBindings.findChildViewById(rootView, id);
            if (cycleItemTime == null) {
                break missingId;
            }

            // Runs only after all four children are found, and it throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new CycleItemBinding((ConstraintLayout) rootView, cycleItemIcon, cycleItemMaid,
                    cycleItemRoomid, cycleItemTime);
        }
        // Reached only by a break, so id names the child whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
