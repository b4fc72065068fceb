/*
 * Binds the dialog_search_bt layout to typed fields: a RelativeLayout root with dialogScabImg,
 * dialogScabTv and dialogSearchCancel under it. The inflate overloads build the view tree and hand
 * its root to bind. The fields are final and are set once by the constructor. bind calls the
 * constructor only after checking each child, and otherwise throws a NullPointerException carrying
 * the first missing ID's resource name.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class DialogSearchBtBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView dialogScabImg;

    @NonNull
    public final TextView dialogScabTv;

    @NonNull
    public final Button dialogSearchCancel;

    public DialogSearchBtBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dialogScabImg,
            @NonNull TextView dialogScabTv, @NonNull Button dialogSearchCancel) {
        this.rootView = rootView;
        this.dialogScabImg = dialogScabImg;
        this.dialogScabTv = dialogScabTv;
        this.dialogSearchCancel = dialogSearchCancel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSearchBtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSearchBtBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here only lets the inflater compute the root's layout parameters. Passing
        // false keeps the root detached, so the addView below is the one place where it joins
        // parent.
        View root = inflater.inflate(R.layout.dialog_search_bt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSearchBtBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order image, text, cancel. If the layout lacks dialog_scab_tv, the
        // break leaves id at R.id.dialog_scab_tv, the cancel button is never searched, and the
        // message reports dialog_scab_tv.
        missingId: {
            id = R.id.dialog_scab_img;
            ImageView dialogScabImg = ViewBindings.findChildViewById(rootView, id);
            if (dialogScabImg == null) {
                break missingId;
            }

            id = R.id.dialog_scab_tv;
            TextView dialogScabTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogScabTv == null) {
                break missingId;
            }

            id = R.id.dialog_search_cancel;
            Button dialogSearchCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogSearchCancel == null) {
                break missingId;
            }

            return new DialogSearchBtBinding((RelativeLayout) rootView, dialogScabImg, dialogScabTv,
                    dialogSearchCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
