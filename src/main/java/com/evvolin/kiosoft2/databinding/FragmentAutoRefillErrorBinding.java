/*
 * Binds the fragment_auto_refill_error layout to typed fields: a ConstraintLayout root with four
 * TextViews, tvAutoCancel, tvAutoMsg, tvAutoOk and tvAutoTitle. The inflate overloads create the
 * view tree and pass its root to bind. bind checks each child in turn and builds the binding only
 * after all four are found. If one is missing, bind ends with a NullPointerException naming its
 * ID.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class FragmentAutoRefillErrorBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAutoCancel;

    @NonNull
    public final TextView tvAutoMsg;

    @NonNull
    public final TextView tvAutoOk;

    @NonNull
    public final TextView tvAutoTitle;

    /**
     * Assigns the views as passed, with no null checks, so a binding built directly rather than by
     * bind can hold nulls despite the annotations.
     */
    public FragmentAutoRefillErrorBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvAutoCancel, @NonNull TextView tvAutoMsg,
            @NonNull TextView tvAutoOk, @NonNull TextView tvAutoTitle) {
        this.rootView = rootView;
        this.tvAutoCancel = tvAutoCancel;
        this.tvAutoMsg = tvAutoMsg;
        this.tvAutoOk = tvAutoOk;
        this.tvAutoTitle = tvAutoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAutoRefillErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAutoRefillErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout parameters but attachToRoot false, so the returned
        // view is the layout's ConstraintLayout root. addView below attaches it only when
        // attachToParent is true, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.fragment_auto_refill_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAutoRefillErrorBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow the order cancel, msg, ok, title, which is also the order of reporting. A
        // layout lacking both tv_auto_ok and tv_auto_title fails on tv_auto_ok.
        missingId: {
            id = R.id.tv_auto_cancel;
            TextView tvAutoCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoCancel == null) {
                break missingId;
            }

            id = R.id.tv_auto_msg;
            TextView tvAutoMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoMsg == null) {
                break missingId;
            }

            id = R.id.tv_auto_ok;
            TextView tvAutoOk = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoOk == null) {
                break missingId;
            }

            id = R.id.tv_auto_title;
            TextView tvAutoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoTitle == null) {
                break missingId;
            }

            return new FragmentAutoRefillErrorBinding((ConstraintLayout) rootView, tvAutoCancel,
                    tvAutoMsg, tvAutoOk, tvAutoTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
