/*
 * Gives typed access to the room-status views: a RelativeLayout root holding a SwipeRefreshLayout,
 * a room-name label, two ExpandableHeightGridView grids with their availability labels, and two
 * not-found texts. inflate builds the content_room_status tree and hands it to bind. bind looks up
 * each child by id in a fixed order and either returns a binding holding all eight or throws,
 * naming the first one it could not find. All fields are final and are set once in the
 * constructor.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.ExpandableHeightGridView;

public final class ContentRoomStatusBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView drNotFound;

    @NonNull
    public final SwipeRefreshLayout roomstatusContent;

    @NonNull
    public final TextView rsDrAvailable;

    @NonNull
    public final ExpandableHeightGridView rsDrGrid;

    @NonNull
    public final TextView rsRoomName;

    @NonNull
    public final TextView rsWsAvailable;

    @NonNull
    public final ExpandableHeightGridView rsWsGrid;

    @NonNull
    public final TextView wsNotFound;

    /**
     * Stores the views exactly as given and does no checks of its own; only bind verifies that no
     * child is null before calling it.
     */
    public ContentRoomStatusBinding(@NonNull RelativeLayout rootView, @NonNull TextView drNotFound,
            @NonNull SwipeRefreshLayout roomstatusContent, @NonNull TextView rsDrAvailable,
            @NonNull ExpandableHeightGridView rsDrGrid, @NonNull TextView rsRoomName,
            @NonNull TextView rsWsAvailable, @NonNull ExpandableHeightGridView rsWsGrid,
            @NonNull TextView wsNotFound) {
        this.rootView = rootView;
        this.drNotFound = drNotFound;
        this.roomstatusContent = roomstatusContent;
        this.rsDrAvailable = rsDrAvailable;
        this.rsDrGrid = rsDrGrid;
        this.rsRoomName = rsRoomName;
        this.rsWsAvailable = rsWsAvailable;
        this.rsWsGrid = rsWsGrid;
        this.wsNotFound = wsNotFound;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentRoomStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentRoomStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching lets the root pick up parent's layout params
        // while the call still returns the root, which bind needs.
        android.view.View root = inflater.inflate(R.layout.content_room_status, parent, false);
        // Attaching is done by hand after inflation, so attachToParent true with a null parent
        // throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentRoomStatusBinding bind(@NonNull android.view.View rootView) {
        // On the first missing child, break out with its id for the error message.
        int id;
        // Example: if rs_dr_grid is absent, the first three lookups succeed and id becomes
        // R.id.rs_dr_grid. The break then skips the return, and the message ends with a name of
        // the form package:id/rs_dr_grid. Later lookups never run, so only the first absent id is
        // reported.
        missingId: {
            id = R.id.dr_not_found;
            // The lookup result is cast on assignment, so a view with this id but another type
            // throws ClassCastException instead of the missing-view error.
            TextView drNotFound = ViewBindings.findChildViewById(rootView, id);
            if (drNotFound == null) {
                break missingId;
            }

            id = R.id.roomstatus_content;
            SwipeRefreshLayout roomstatusContent = ViewBindings.findChildViewById(rootView, id);
            if (roomstatusContent == null) {
                break missingId;
            }

            id = R.id.rs_dr_available;
            TextView rsDrAvailable = ViewBindings.findChildViewById(rootView, id);
            if (rsDrAvailable == null) {
                break missingId;
            }

            id = R.id.rs_dr_grid;
            ExpandableHeightGridView rsDrGrid = ViewBindings.findChildViewById(rootView, id);
            if (rsDrGrid == null) {
                break missingId;
            }

            id = R.id.rs_room_name;
            TextView rsRoomName = ViewBindings.findChildViewById(rootView, id);
            if (rsRoomName == null) {
                break missingId;
            }

            id = R.id.rs_ws_available;
            TextView rsWsAvailable = ViewBindings.findChildViewById(rootView, id);
            if (rsWsAvailable == null) {
                break missingId;
            }

            id = R.id.rs_ws_grid;
            ExpandableHeightGridView rsWsGrid = ViewBindings.findChildViewById(rootView, id);
            if (rsWsGrid == null) {
                break missingId;
            }

            id = R.id.ws_not_found;
            TextView wsNotFound = ViewBindings.findChildViewById(rootView, id);
            if (wsNotFound == null) {
                break missingId;
            }

            // The root cast runs only after all eight children are found, and it throws
            // ClassCastException if the layout root is not a RelativeLayout.
            return new ContentRoomStatusBinding((RelativeLayout) rootView, drNotFound,
                    roomstatusContent, rsDrAvailable, rsDrGrid, rsRoomName, rsWsAvailable,
                    rsWsGrid, wsNotFound);
        }
        // Reached only through a break, with id holding the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
