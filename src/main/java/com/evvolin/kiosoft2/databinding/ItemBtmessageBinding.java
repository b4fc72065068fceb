/*
 * Gives typed access to the item_btmessage layout, a LinearLayout root holding one ImageView and
 * one TextView. Both inflate overloads inflate the layout and pass the root to bind, which also
 * accepts a root inflated elsewhere. A binding returned by bind has no null field, because bind
 * builds it only when every required child is found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemBtmessageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView itemBtmessageStar;

    @NonNull
    public final TextView itemBtmessageTv;

    public ItemBtmessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemBtmessageStar,
                                @NonNull TextView itemBtmessageTv) {
        this.rootView = rootView;
        this.itemBtmessageStar = itemBtmessageStar;
        this.itemBtmessageTv = itemBtmessageTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBtmessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBtmessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // A non-null parent with attach false still gives the root the parent's layout params.
        // attachToParent true needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.item_btmessage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBtmessageBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out leaves it at the first missing child. If
        // the star is found but the text view is not, the message names item_btmessage_tv.
        missingId: {
            id = R.id.item_btmessage_star;
            ImageView itemBtmessageStar = ViewBindings.findChildViewById(rootView, id);
            if (itemBtmessageStar == null) {
                break missingId;
            }

            id = R.id.item_btmessage_tv;
            TextView itemBtmessageTv = ViewBindings.findChildViewById(rootView, id);
            if (itemBtmessageTv == null) {
                break missingId;
            }

            return new ItemBtmessageBinding((LinearLayout) rootView, itemBtmessageStar, itemBtmessageTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
