/*
 * Binds machine_status_title, a LinearLayout root with one required text view, tv_roomName.
 * inflate inflates the layout and hands the root to bind. bind either wraps the view or throws
 * NullPointerException naming the missing ID.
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

public final class MachineStatusTitleBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView tvRoomName;

    public MachineStatusTitleBinding(LinearLayout rootView, TextView tvRoomName) {
        this.rootLayout = rootView;
        this.tvRoomName = tvRoomName;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static MachineStatusTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MachineStatusTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only informs layout params here; attaching is done below, and only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.machine_status_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MachineStatusTitleBinding bind(@NonNull View rootView) {
        // Only one lookup, so any missing-view failure names tv_roomName.
        int id = R.id.tv_roomName;
        TextView tvRoomName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvRoomName != null) {
            // Casting a root of another type to LinearLayout throws ClassCastException here.
            return new MachineStatusTitleBinding((LinearLayout) rootView, tvRoomName);
        }
        // Turns the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
