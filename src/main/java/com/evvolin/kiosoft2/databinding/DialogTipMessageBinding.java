/*
 * Binds the dialog_tip_message layout to typed fields. These are a RelativeLayout root, two
 * TextViews for cancel and ok, the LinearLayout btMessageTvline, four LinearLayout rows, an
 * ImageView, and TextViews startmachineMessageTv1 to Tv5, with Left companions for Tv1 to Tv4.
 * Both inflate overloads funnel into bind, which searches for each child by ID in a fixed order.
 * bind calls the constructor only after every lookup succeeds. The root is exposed twice, as
 * rootView and as rlBtMessage, because bind assigns the cast root to both.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class DialogTipMessageBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout, so the root handed to bind must be a RelativeLayout or the casts in
     * bind fail.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * btMessageCancel and btMessageOk are TextViews, not Buttons, and this binding sets no
     * listeners on them.
     */
    @NonNull
    public final TextView btMessageCancel;

    @NonNull
    public final TextView btMessageOk;

    @NonNull
    public final LinearLayout btMessageTvline;

    /**
     * This is not a separate child: bind fills it with the root cast to RelativeLayout. Changes
     * made through it and through rootView therefore affect one and the same view.
     */
    @NonNull
    public final RelativeLayout rlBtMessage;

    /**
     * bind checks only that the rows startmachineMessageLine1 to 4 exist as LinearLayouts; it does
     * not inspect what they contain.
     */
    @NonNull
    public final LinearLayout startmachineMessageLine1;

    @NonNull
    public final LinearLayout startmachineMessageLine2;

    @NonNull
    public final LinearLayout startmachineMessageLine3;

    @NonNull
    public final LinearLayout startmachineMessageLine4;

    @NonNull
    public final ImageView startmachineMessageShow;

    @NonNull
    public final TextView startmachineMessageTv1;

    /**
     * Each TvNLeft field exists only for N from 1 to 4; Tv5 has no Left partner in this binding.
     */
    @NonNull
    public final TextView startmachineMessageTv1Left;

    @NonNull
    public final TextView startmachineMessageTv2;

    @NonNull
    public final TextView startmachineMessageTv2Left;

    @NonNull
    public final TextView startmachineMessageTv3;

    @NonNull
    public final TextView startmachineMessageTv3Left;

    @NonNull
    public final TextView startmachineMessageTv4;

    @NonNull
    public final TextView startmachineMessageTv4Left;

    @NonNull
    public final TextView startmachineMessageTv5;

    /**
     * Stores the views as given without checking them. Code that calls this directly rather than
     * through bind must supply every view itself.
     */
    public DialogTipMessageBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btMessageCancel, @NonNull TextView btMessageOk,
            @NonNull LinearLayout btMessageTvline, @NonNull RelativeLayout rlBtMessage,
            @NonNull LinearLayout startmachineMessageLine1,
            @NonNull LinearLayout startmachineMessageLine2,
            @NonNull LinearLayout startmachineMessageLine3,
            @NonNull LinearLayout startmachineMessageLine4,
            @NonNull ImageView startmachineMessageShow,
            @NonNull TextView startmachineMessageTv1,
            @NonNull TextView startmachineMessageTv1Left,
            @NonNull TextView startmachineMessageTv2,
            @NonNull TextView startmachineMessageTv2Left,
            @NonNull TextView startmachineMessageTv3,
            @NonNull TextView startmachineMessageTv3Left,
            @NonNull TextView startmachineMessageTv4,
            @NonNull TextView startmachineMessageTv4Left,
            @NonNull TextView startmachineMessageTv5) {
        this.rootView = rootView;
        this.btMessageCancel = btMessageCancel;
        this.btMessageOk = btMessageOk;
        this.btMessageTvline = btMessageTvline;
        this.rlBtMessage = rlBtMessage;
        this.startmachineMessageLine1 = startmachineMessageLine1;
        this.startmachineMessageLine2 = startmachineMessageLine2;
        this.startmachineMessageLine3 = startmachineMessageLine3;
        this.startmachineMessageLine4 = startmachineMessageLine4;
        this.startmachineMessageShow = startmachineMessageShow;
        this.startmachineMessageTv1 = startmachineMessageTv1;
        this.startmachineMessageTv1Left = startmachineMessageTv1Left;
        this.startmachineMessageTv2 = startmachineMessageTv2;
        this.startmachineMessageTv2Left = startmachineMessageTv2Left;
        this.startmachineMessageTv3 = startmachineMessageTv3;
        this.startmachineMessageTv3Left = startmachineMessageTv3Left;
        this.startmachineMessageTv4 = startmachineMessageTv4;
        this.startmachineMessageTv4Left = startmachineMessageTv4Left;
        this.startmachineMessageTv5 = startmachineMessageTv5;
    }

    /**
     * Returns the same RelativeLayout object that rlBtMessage holds.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root receives no layout parameters from a container
        // and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. When attaching is asked for, addView below does it,
        // which requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_tip_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTipMessageBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the error path after the block can name the
        // view that was not found.
        int id;
        // Every failed lookup breaks out of this labeled block, skipping the constructor call and
        // falling through to the exception below.
        missingId: {
            id = R.id.bt_message_cancel;
            TextView btMessageCancel = ViewBindings.findChildViewById(rootView, id);
            if (btMessageCancel == null) {
                break missingId;
            }

            id = R.id.bt_message_ok;
            TextView btMessageOk = ViewBindings.findChildViewById(rootView, id);
            if (btMessageOk == null) {
                break missingId;
            }

            id = R.id.bt_message_tvline;
            LinearLayout btMessageTvline = ViewBindings.findChildViewById(rootView, id);
            if (btMessageTvline == null) {
                break missingId;
            }

            // The root itself is used for rlBtMessage instead of a lookup, so no null check is
            // needed and id is left unchanged. The cast throws ClassCastException if the root is
            // not a RelativeLayout, and it does so before the remaining lookups run.
            RelativeLayout rlBtMessage = (RelativeLayout) rootView;

            // The four row layouts are checked in order 1 to 4. With line1 and line2 present but
            // line3 absent, the break happens with id equal to R.id.startmachine_message_line3,
            // and no later view is searched.
            id = R.id.startmachine_message_line1;
            LinearLayout startmachineMessageLine1 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageLine1 == null) {
                break missingId;
            }

            id = R.id.startmachine_message_line2;
            LinearLayout startmachineMessageLine2 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageLine2 == null) {
                break missingId;
            }

            id = R.id.startmachine_message_line3;
            LinearLayout startmachineMessageLine3 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageLine3 == null) {
                break missingId;
            }

            id = R.id.startmachine_message_line4;
            LinearLayout startmachineMessageLine4 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageLine4 == null) {
                break missingId;
            }

            // The image lookup sits between the rows and the texts, so a missing image is reported
            // before any missing text view.
            id = R.id.startmachine_message_show;
            ImageView startmachineMessageShow = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageShow == null) {
                break missingId;
            }

            // Each numbered text is checked before its Left partner, so if both tv2 and tv2_left
            // are absent the error names tv2.
            id = R.id.startmachine_message_tv1;
            TextView startmachineMessageTv1 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv1 == null) {
                break missingId;
            }

            id = R.id.startmachine_message_tv1_left;
            TextView startmachineMessageTv1Left = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv1Left == null) {
                break missingId;
            }

            id = R.id.startmachine_message_tv2;
            TextView startmachineMessageTv2 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv2 == null) {
                break missingId;
            }

            id = R.id.startmachine_message_tv2_left;
            TextView startmachineMessageTv2Left = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv2Left == null) {
                break missingId;
            }

            id = R.id.startmachine_message_tv3;
            TextView startmachineMessageTv3 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv3 == null) {
                break missingId;
            }

            id = R.id.startmachine_message_tv3_left;
            TextView startmachineMessageTv3Left = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv3Left == null) {
                break missingId;
            }

            id = R.id.startmachine_message_tv4;
            TextView startmachineMessageTv4 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv4 == null) {
                break missingId;
            }

            id = R.id.startmachine_message_tv4_left;
            TextView startmachineMessageTv4Left = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv4Left == null) {
                break missingId;
            }

            // tv5 is the last lookup. Reaching the return below means every searched view was
            // found.
            id = R.id.startmachine_message_tv5;
            TextView startmachineMessageTv5 = ViewBindings.findChildViewById(rootView, id);
            if (startmachineMessageTv5 == null) {
                break missingId;
            }

            // rootView is cast again here for the root field; it is the same object already held
            // in rlBtMessage.
            return new DialogTipMessageBinding((RelativeLayout) rootView, btMessageCancel,
                    btMessageOk, btMessageTvline, rlBtMessage, startmachineMessageLine1,
                    startmachineMessageLine2, startmachineMessageLine3, startmachineMessageLine4,
                    startmachineMessageShow, startmachineMessageTv1, startmachineMessageTv1Left,
                    startmachineMessageTv2, startmachineMessageTv2Left, startmachineMessageTv3,
                    startmachineMessageTv3Left, startmachineMessageTv4, startmachineMessageTv4Left,
                    startmachineMessageTv5);
        }
        // getResourceName gives the full resource name in package:type/entry form. A missing tv5,
        // for example, is reported as com.evvolin.kiosoft2:id/startmachine_message_tv5.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
