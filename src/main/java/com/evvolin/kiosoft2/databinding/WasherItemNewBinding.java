/*
 * Binds the washer_item_new layout: a RelativeLayout root holding image views, text views and
 * nested RelativeLayouts, nine fields besides rootView. Both inflate overloads build the tree and
 * pass it to bind. bind looks up eight views by ID beneath the root in a fixed order and takes
 * rsRlBc from the root itself. It returns a fully populated holder or throws naming the first
 * missing ID, so it never produces a partly filled binding.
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

public final class WasherItemNewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icNotiRsWs;

    @NonNull
    public final RelativeLayout rlIcon;

    /**
     * Refers to the same RelativeLayout object as rootView, not to a separate child.
     */
    @NonNull
    public final RelativeLayout rsRlBc;

    @NonNull
    public final ImageView rsVdIcon;

    @NonNull
    public final ImageView rsWsIcon;

    @NonNull
    public final TextView rsWsLefttime;

    @NonNull
    public final TextView rsWsName;

    @NonNull
    public final TextView rsWsStatus;

    @NonNull
    public final RelativeLayout rsWsSub;

    public WasherItemNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icNotiRsWs,
            @NonNull RelativeLayout rlIcon, @NonNull RelativeLayout rsRlBc, @NonNull ImageView rsVdIcon,
            @NonNull ImageView rsWsIcon, @NonNull TextView rsWsLefttime, @NonNull TextView rsWsName,
            @NonNull TextView rsWsStatus, @NonNull RelativeLayout rsWsSub) {
        this.rootView = rootView;
        this.icNotiRsWs = icNotiRsWs;
        this.rlIcon = rlIcon;
        this.rsRlBc = rsRlBc;
        this.rsVdIcon = rsVdIcon;
        this.rsWsIcon = rsWsIcon;
        this.rsWsLefttime = rsWsLefttime;
        this.rsWsName = rsWsName;
        this.rsWsStatus = rsWsStatus;
        this.rsWsSub = rsWsSub;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WasherItemNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WasherItemNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent false makes the inflater return the new root. When attaching is
        // requested, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.washer_item_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WasherItemNewBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each search so a break exits with the ID that failed. For
        // example, if rs_vd_icon is absent, the checks for ic_noti_rs_ws and rl_icon have passed
        // and id holds R.id.rs_vd_icon.
        missingId: {
            id = R.id.ic_noti_rs_ws;
            ImageView icNotiRsWs = ViewBindings.findChildViewById(rootView, id);
            if (icNotiRsWs == null) {
                break missingId;
            }

            id = R.id.rl_icon;
            RelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, id);
            if (rlIcon == null) {
                break missingId;
            }

            // No lookup is done here: the root is reused, so this step never breaks to the error
            // path and id keeps its value. This is the first cast of the root, so a root of
            // another type throws ClassCastException after the first two lookups and before the
            // rest.
            RelativeLayout rsRlBc = (RelativeLayout) rootView;

            id = R.id.rs_vd_icon;
            ImageView rsVdIcon = ViewBindings.findChildViewById(rootView, id);
            if (rsVdIcon == null) {
                break missingId;
            }

            id = R.id.rs_ws_icon;
            ImageView rsWsIcon = ViewBindings.findChildViewById(rootView, id);
            if (rsWsIcon == null) {
                break missingId;
            }

            id = R.id.rs_ws_lefttime;
            TextView rsWsLefttime = ViewBindings.findChildViewById(rootView, id);
            if (rsWsLefttime == null) {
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

            id = R.id.rs_ws_sub;
            RelativeLayout rsWsSub = ViewBindings.findChildViewById(rootView, id);
            if (rsWsSub == null) {
                break missingId;
            }

            return new WasherItemNewBinding((RelativeLayout) rootView, icNotiRsWs, rlIcon, rsRlBc, rsVdIcon,
                    rsWsIcon, rsWsLefttime, rsWsName, rsWsStatus, rsWsSub);
        }
        // getResourceName turns the failing ID into a resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
