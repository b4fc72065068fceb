/*
 * Binds the dialog_reg_terms layout to typed fields: a RelativeLayout root holding llTitle and
 * tvOk. inflate builds the view tree and passes its root to bind. bind looks up each child by ID
 * in order and either returns the binding or throws a NullPointerException naming the missing ID.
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

public final class DialogRegTermsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final TextView tvOk;

    public DialogRegTermsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout llTitle, @NonNull TextView tvOk) {
        this.rootView = rootView;
        this.llTitle = llTitle;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRegTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRegTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_reg_terms, parent, false);
        // When attachToParent is true, parent must be non-null, because the root is added with
        // parent.addView rather than by the inflater. The one-argument inflate passes null and
        // false, so it never reaches this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRegTermsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor and reaches the error path with id
        // still set to the view just searched, either ll_title or tv_ok.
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

            return new DialogRegTermsBinding((RelativeLayout) rootView, llTitle, tvOk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
