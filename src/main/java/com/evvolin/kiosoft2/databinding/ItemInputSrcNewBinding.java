/*
 * Binds the item_input_src_new layout: a RelativeLayout root holding one VerificationCodeViewSrc.
 * The inflate overloads inflate the layout and call bind. bind returns a binding only when that
 * view is found, and otherwise throws naming vv_input_src.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.VerificationCodeViewSrc;

public final class ItemInputSrcNewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final VerificationCodeViewSrc vvInputSrc;

    public ItemInputSrcNewBinding(@NonNull RelativeLayout rootView,
            @NonNull VerificationCodeViewSrc vvInputSrc) {
        this.rootView = rootView;
        this.vvInputSrc = vvInputSrc;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInputSrcNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputSrcNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false, so the addView below is the only attach step. A null parent with
        // attachToParent true fails there.
        View root = inflater.inflate(R.layout.item_input_src_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputSrcNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.vv_input_src;
            // The found view is cast to VerificationCodeViewSrc on assignment, so an id match of
            // another class throws ClassCastException.
            VerificationCodeViewSrc vvInputSrc = ViewBindings.findChildViewById(rootView, id);
            if (vvInputSrc == null) {
                break missingId;
            }

            return new ItemInputSrcNewBinding((RelativeLayout) rootView, vvInputSrc);
        }
        // Converts the failed id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
