/*
 * Gives typed access to the newer room-status views: a RelativeLayout root, a room picker built
 * from reRoomLy, reRoomSp, reRoomSpLine, reRoomImg and reRoomTv, a RecyclerView inside a
 * SwipeRefreshLayout, a room-name label and a not-selected text. inflate builds the
 * content_room_status_new tree and hands it to bind. bind resolves the nine children by id in a
 * fixed order and either returns a binding holding all of them or throws, naming the first that is
 * absent.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ContentRoomStatusNewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView reRoomImg;

    /**
     * A nested RelativeLayout found by id beneath the root; it is a different view from rootView.
     */
    @NonNull
    public final RelativeLayout reRoomLy;

    @NonNull
    public final Spinner reRoomSp;

    @NonNull
    public final LinearLayout reRoomSpLine;

    @NonNull
    public final TextView reRoomTv;

    @NonNull
    public final TextView roomNotSelect;

    @NonNull
    public final RecyclerView roomSatusRv;

    @NonNull
    public final SwipeRefreshLayout roomstatusContent;

    @NonNull
    public final TextView rsRoomName;

    /**
     * Stores the ten views as given without checking them; bind is the path that guarantees each
     * one was found.
     */
    public ContentRoomStatusNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView reRoomImg,
            @NonNull RelativeLayout reRoomLy, @NonNull Spinner reRoomSp,
            @NonNull LinearLayout reRoomSpLine, @NonNull TextView reRoomTv,
            @NonNull TextView roomNotSelect, @NonNull RecyclerView roomSatusRv,
            @NonNull SwipeRefreshLayout roomstatusContent, @NonNull TextView rsRoomName) {
        this.rootView = rootView;
        this.reRoomImg = reRoomImg;
        this.reRoomLy = reRoomLy;
        this.reRoomSp = reRoomSp;
        this.reRoomSpLine = reRoomSpLine;
        this.reRoomTv = reRoomTv;
        this.roomNotSelect = roomNotSelect;
        this.roomSatusRv = roomSatusRv;
        this.roomstatusContent = roomstatusContent;
        this.rsRoomName = rsRoomName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentRoomStatusNewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no container layout params and is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentRoomStatusNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still returns the layout's own root while
        // letting it take parent's layout params. If the inflater attached it, the call would
        // return parent and bind would search the wrong view.
        android.view.View root = inflater.inflate(R.layout.content_room_status_new, parent, false);
        // Attaching is done by hand here, so attachToParent true requires a non-null parent, or
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentRoomStatusNewBinding bind(@NonNull android.view.View rootView) {
        // On the first missing child, break out with its id for the error message.
        int id;
        // Example: if re_room_sp is missing, re_room_img and re_room_ly are found, then id becomes
        // R.id.re_room_sp and the break skips the remaining six lookups and the return. The
        // exception message then ends with a name of the form package:id/re_room_sp.
        missingId: {
            id = R.id.re_room_img;
            ImageView reRoomImg = ViewBindings.findChildViewById(rootView, id);
            if (reRoomImg == null) {
                break missingId;
            }

            id = R.id.re_room_ly;
            RelativeLayout reRoomLy = ViewBindings.findChildViewById(rootView, id);
            if (reRoomLy == null) {
                break missingId;
            }

            id = R.id.re_room_sp;
            // The generic lookup casts on assignment, so a view with this id that is not a Spinner
            // throws ClassCastException rather than reaching the missing-view branch.
            Spinner reRoomSp = ViewBindings.findChildViewById(rootView, id);
            if (reRoomSp == null) {
                break missingId;
            }

            id = R.id.re_room_sp_line;
            LinearLayout reRoomSpLine = ViewBindings.findChildViewById(rootView, id);
            if (reRoomSpLine == null) {
                break missingId;
            }

            id = R.id.re_room_tv;
            TextView reRoomTv = ViewBindings.findChildViewById(rootView, id);
            if (reRoomTv == null) {
                break missingId;
            }

            id = R.id.room_not_select;
            TextView roomNotSelect = ViewBindings.findChildViewById(rootView, id);
            if (roomNotSelect == null) {
                break missingId;
            }

            id = R.id.room_satus_rv;
            RecyclerView roomSatusRv = ViewBindings.findChildViewById(rootView, id);
            if (roomSatusRv == null) {
                break missingId;
            }

            id = R.id.roomstatus_content;
            SwipeRefreshLayout roomstatusContent = ViewBindings.findChildViewById(rootView, id);
            if (roomstatusContent == null) {
                break missingId;
            }

            id = R.id.rs_room_name;
            TextView rsRoomName = ViewBindings.findChildViewById(rootView, id);
            if (rsRoomName == null) {
                break missingId;
            }

            // The cast of rootView runs only once all nine children exist, and it throws
            // ClassCastException if the layout root is not a RelativeLayout.
            return new ContentRoomStatusNewBinding((RelativeLayout) rootView, reRoomImg, reRoomLy,
                    reRoomSp, reRoomSpLine, reRoomTv, roomNotSelect, roomSatusRv,
                    roomstatusContent, rsRoomName);
        }
        // Only a break reaches this point, so id is always the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
