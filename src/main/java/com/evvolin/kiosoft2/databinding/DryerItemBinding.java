/*
 * Binds the dryer_item layout to typed fields: a RelativeLayout root with rsDrIcon, rsDrName and
 * rsDrStatus beneath it. Callers get an instance from an inflate overload or from bind on an
 * existing root. bind finds the three children by ID in a fixed order and builds the binding only
 * if all are present. Otherwise it throws a NullPointerException that names the first missing ID.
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

public final class DryerItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView rsDrIcon;

    @NonNull
    public final TextView rsDrName;

    @NonNull
    public final TextView rsDrStatus;

    public DryerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView rsDrIcon,
            @NonNull TextView rsDrName, @NonNull TextView rsDrStatus) {
        this.rootView = rootView;
        this.rsDrIcon = rsDrIcon;
        this.rsDrName = rsDrName;
        this.rsDrStatus = rsDrStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DryerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, leaving the root detached and without container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DryerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dryer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DryerItemBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it names the view that was missing. With
        // rs_dr_icon and rs_dr_name found and rs_dr_status absent, the message reports
        // rs_dr_status.
        int id;
        missingId: {
            id = R.id.rs_dr_icon;
            ImageView rsDrIcon = ViewBindings.findChildViewById(rootView, id);
            if (rsDrIcon == null) {
                break missingId;
            }

            id = R.id.rs_dr_name;
            TextView rsDrName = ViewBindings.findChildViewById(rootView, id);
            if (rsDrName == null) {
                break missingId;
            }

            id = R.id.rs_dr_status;
            TextView rsDrStatus = ViewBindings.findChildViewById(rootView, id);
            if (rsDrStatus == null) {
                break missingId;
            }

            return new DryerItemBinding((RelativeLayout) rootView, rsDrIcon, rsDrName, rsDrStatus);
        }
        // Reached only by a break; getResourceName turns the numeric id into a readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
