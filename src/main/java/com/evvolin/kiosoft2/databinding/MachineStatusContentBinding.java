/*
 * Binds machine_status_content, a LinearLayout root with one required text view, tv_machineInfo.
 * inflate inflates the layout and passes the root to bind. bind returns the binding or throws
 * NullPointerException when that view is not found.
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

public final class MachineStatusContentBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView tvMachineInfo;

    public MachineStatusContentBinding(LinearLayout rootView, TextView tvMachineInfo) {
        this.rootLayout = rootView;
        this.tvMachineInfo = tvMachineInfo;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static MachineStatusContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MachineStatusContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the addView below controls attachment; parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.machine_status_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MachineStatusContentBinding bind(@NonNull View rootView) {
        // With a single lookup, a failure here always names tv_machineInfo.
        int id = R.id.tv_machineInfo;
        TextView tvMachineInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvMachineInfo != null) {
            // A root that is not a LinearLayout throws ClassCastException at this cast.
            return new MachineStatusContentBinding((LinearLayout) rootView, tvMachineInfo);
        }
        // getResourceName builds the readable ID name used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
