/*
 * Gives typed access to a dialog layout: a RelativeLayout root holding a WebViewWithProgress, a
 * LinearLayout named llAcceptBtn, and the tvAgree and tvDisagree texts. inflate builds
 * dialog_alert_pp_tc and passes the root to bind. bind resolves ll_accept_btn, mv, tv_agree and
 * tv_disagree in that order and returns the binding or throws, naming the first absent id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.widget.WebViewWithProgress;

public final class DialogAlertPpTcBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llAcceptBtn;

    @NonNull
    public final WebViewWithProgress mv;

    @NonNull
    public final TextView tvAgree;

    @NonNull
    public final TextView tvDisagree;

    /**
     * Stores the views as given; only bind guarantees none of them is null.
     */
    public DialogAlertPpTcBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout llAcceptBtn, @NonNull WebViewWithProgress mv,
            @NonNull TextView tvAgree, @NonNull TextView tvDisagree) {
        this.rootView = rootView;
        this.llAcceptBtn = llAcceptBtn;
        this.mv = mv;
        this.tvAgree = tvAgree;
        this.tvDisagree = tvDisagree;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAlertPpTcBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root gets no container layout params and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAlertPpTcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view as the dialog
        // layout's own root, which bind casts. attachToParent true needs a non-null parent, since
        // addView is called on it.
        android.view.View root = inflater.inflate(R.layout.dialog_alert_pp_tc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAlertPpTcBinding bind(@NonNull android.view.View rootView) {
        // On the first missing child, break out with its id for the error message.
        int id;
        // Example: if tv_agree is absent, ll_accept_btn and mv are found, then id becomes
        // R.id.tv_agree and the break skips tv_disagree and the return. The message ends with a
        // name of the form package:id/tv_agree.
        missingId: {
            id = R.id.ll_accept_btn;
            LinearLayout llAcceptBtn = ViewBindings.findChildViewById(rootView, id);
            if (llAcceptBtn == null) {
                break missingId;
            }

            id = R.id.mv;
            // The generic lookup casts on assignment, so a view with id mv that is not a
            // WebViewWithProgress throws ClassCastException rather than the missing-view
            // exception.
            WebViewWithProgress mv = ViewBindings.findChildViewById(rootView, id);
            if (mv == null) {
                break missingId;
            }

            id = R.id.tv_agree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }

            id = R.id.tv_disagree;
            TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
            if (tvDisagree == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the inflated layout is not a
            // RelativeLayout.
            return new DialogAlertPpTcBinding((RelativeLayout) rootView, llAcceptBtn, mv, tvAgree,
                    tvDisagree);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
