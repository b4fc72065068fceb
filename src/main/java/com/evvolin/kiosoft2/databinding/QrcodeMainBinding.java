/*
 * Binds the qrcode_main layout: its RelativeLayout root plus one ImageView, ceshiImg, found by ID
 * beneath the root. Inflation hands off to bind, which either returns a holder with both views or
 * throws naming the missing ID.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class QrcodeMainBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ceshiImg;

    public QrcodeMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ceshiImg) {
        this.rootView = rootView;
        this.ceshiImg = ceshiImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrcodeMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrcodeMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is created unattached so the inflater returns it. Attaching, when asked for,
        // happens through addView on the parent, which must then be non-null.
        View root = inflater.inflate(R.layout.qrcode_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrcodeMainBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out to the error path with id still holding
        // the ID that was not found.
        missingId: {
            id = R.id.ceshi_img;
            ImageView ceshiImg = ViewBindings.findChildViewById(rootView, id);
            if (ceshiImg == null) {
                break missingId;
            }

            return new QrcodeMainBinding((RelativeLayout) rootView, ceshiImg);
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
