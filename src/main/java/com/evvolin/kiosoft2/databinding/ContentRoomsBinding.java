/*
 * Gives typed access to a LinearLayout holding a room ListView and a not-found TextView. inflate
 * builds content_rooms and passes the root to bind. bind finds room_list and then room_not_found,
 * and it returns the binding or throws, naming the first id it could not find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ContentRoomsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ListView roomList;

    @NonNull
    public final TextView roomNotFound;

    /**
     * Stores the views as given; only bind checks that both children were found.
     */
    public ContentRoomsBinding(@NonNull LinearLayout rootView, @NonNull ListView roomList,
            @NonNull TextView roomNotFound) {
        this.rootView = rootView;
        this.roomList = roomList;
        this.roomNotFound = roomNotFound;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentRoomsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is returned detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentRoomsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the return value as the layout's own
        // root, which bind needs. attachToParent true with a null parent throws at addView.
        android.view.View root = inflater.inflate(R.layout.content_rooms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentRoomsBinding bind(@NonNull android.view.View rootView) {
        // On the first missing child, break out with its id for the error message.
        int id;
        // Example: if room_list exists but room_not_found does not, id is R.id.room_not_found when
        // the break fires. The message then ends with a name of the form
        // package:id/room_not_found.
        missingId: {
            id = R.id.room_list;
            ListView roomList = ViewBindings.findChildViewById(rootView, id);
            if (roomList == null) {
                break missingId;
            }

            id = R.id.room_not_found;
            TextView roomNotFound = ViewBindings.findChildViewById(rootView, id);
            if (roomNotFound == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new ContentRoomsBinding((LinearLayout) rootView, roomList, roomNotFound);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
