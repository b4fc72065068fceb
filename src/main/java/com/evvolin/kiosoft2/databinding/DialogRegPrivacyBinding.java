/*
 * Binds the dialog_reg_privacy layout to typed fields: a RelativeLayout root with llTitle, tvOk
 * and tvText beneath it. Both inflate overloads end in bind. bind finds each child by ID and
 * builds the binding only when all of them are present; otherwise it throws a NullPointerException
 * that names the first missing ID.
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

public final class DialogRegPrivacyBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvText;

    public DialogRegPrivacyBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout llTitle, @NonNull TextView tvOk, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.llTitle = llTitle;
        this.tvOk = tvOk;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRegPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRegPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false means parent supplies only layout parameters, and the
        // call returns the layout's own root. Attaching to parent is done separately below.
        View root = inflater.inflate(R.layout.dialog_reg_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRegPrivacyBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id holding the first missing
        // view. If ll_title is found but tv_ok is not, the message names tv_ok and tv_text is
        // never searched.
        missingId: {
            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after every child lookup has succeeded.
            return new DialogRegPrivacyBinding((RelativeLayout) rootView, llTitle, tvOk, tvText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
