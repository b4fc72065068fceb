/*
 * Binds layout_network_info, a RelativeLayout root holding three text views. inflate inflates the
 * layout and delegates to bind. bind finds each text view by ID in turn and builds the binding
 * only when all three are present, otherwise throwing NullPointerException with the first missing
 * ID. The fields are final and refer to the views of the tree the binding was built from.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class LayoutNetworkInfoBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvNetworkPacketDelay;
    @NonNull
    public final TextView tvNetworkPacketLoss;
    @NonNull
    public final TextView tvNetworkStrength;

    /**
     * Assigns the views without checks; bind is the path that ensures none is null.
     */
    public LayoutNetworkInfoBinding(RelativeLayout rootView, TextView tvNetworkPacketDelay, TextView tvNetworkPacketLoss, TextView tvNetworkStrength) {
        this.rootLayout = rootView;
        this.tvNetworkPacketDelay = tvNetworkPacketDelay;
        this.tvNetworkPacketLoss = tvNetworkPacketLoss;
        this.tvNetworkStrength = tvNetworkStrength;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LayoutNetworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNetworkInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so only the addView below attaches it; parent still
        // shapes the layout params and must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.layout_network_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNetworkInfoBinding bind(@NonNull View rootView) {
        // If tv_network_packet_delay is absent, the first check fails, no further lookups run, and
        // the message names that ID.
        int id = R.id.tv_network_packet_delay;
        TextView tvNetworkPacketDelay = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvNetworkPacketDelay != null) {
            id = R.id.tv_network_packet_loss;
            TextView tvNetworkPacketLoss = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkPacketLoss != null) {
                id = R.id.tv_network_strength;
                TextView tvNetworkStrength = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvNetworkStrength != null) {
                    // The root cast to RelativeLayout comes after all three children were found,
                    // so a wrong root type surfaces as ClassCastException here.
                    return new LayoutNetworkInfoBinding((RelativeLayout) rootView, tvNetworkPacketDelay, tvNetworkPacketLoss, tvNetworkStrength);
                }
            }
        }
        // Converts the ID still held in id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
