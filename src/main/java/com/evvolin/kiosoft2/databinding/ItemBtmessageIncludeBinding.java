/*
 * Wraps the item_btmessage_include layout, whose LinearLayout root holds the same two children
 * under the same ids as item_btmessage: an ImageView and a TextView. Inflation through either
 * inflate overload ends in bind. bind builds a binding only if both children are present.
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

public final class ItemBtmessageIncludeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView itemBtmessageStar;

    @NonNull
    public final TextView itemBtmessageTv;

    public ItemBtmessageIncludeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView itemBtmessageStar, @NonNull TextView itemBtmessageTv) {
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
    public static ItemBtmessageIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating against a null parent leaves the root detached and without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBtmessageIncludeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false here, so attaching, when asked, happens only through addView. A
        // non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.item_btmessage_include, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBtmessageIncludeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run star first, then text view. The id of whichever lookup fails becomes a
            // resource name in the exception message.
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

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new ItemBtmessageIncludeBinding((LinearLayout) rootView, itemBtmessageStar,
                    itemBtmessageTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
