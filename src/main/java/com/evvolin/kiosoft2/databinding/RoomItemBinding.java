/*
 * Binds the room_item layout, whose root is itself a TextView, so no child lookup happens. bind
 * null-checks the view and stores it twice, once as the root and once as roomName, and inflate
 * builds the view and passes it to bind.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvolin.kiosoft2.R;

public final class RoomItemBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView roomName;

    public RoomItemBinding(@NonNull TextView rootView, @NonNull TextView roomName) {
        this.rootView = rootView;
        this.roomName = roomName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the new TextView is returned; with attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.room_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // roomName and rootView are the same object, so text set through either field shows on
        // that one view.
        TextView roomName = (TextView) rootView;

        return new RoomItemBinding((TextView) rootView, roomName);
    }
}
