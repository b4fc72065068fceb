/*
 * Binds popwindow_trans_status, a LinearLayout root holding one required image view,
 * pop_trans_img. inflate inflates the layout and delegates to bind. bind returns the binding or
 * throws NullPointerException when the image view is not found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class PopwindowTransStatusBinding implements ViewBinding {
    @NonNull
    public final ImageView popTransImg;
    public final LinearLayout rootLayout;

    public PopwindowTransStatusBinding(LinearLayout rootView, ImageView popTransImg) {
        this.rootLayout = rootView;
        this.popTransImg = popTransImg;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static PopwindowTransStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopwindowTransStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params; attaching is left to addView, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.popwindow_trans_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopwindowTransStatusBinding bind(@NonNull View rootView) {
        // With a single lookup, a failure always names pop_trans_img; a view of another class
        // under this ID throws ClassCastException instead.
        int id = R.id.pop_trans_img;
        ImageView popTransImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (popTransImg != null) {
            // The root is cast to LinearLayout only after the image view is found.
            return new PopwindowTransStatusBinding((LinearLayout) rootView, popTransImg);
        }
        // Resolves the ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
