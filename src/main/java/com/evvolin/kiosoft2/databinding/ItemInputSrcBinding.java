/*
 * Binds the item_input_src layout, a RelativeLayout root around one EditText. The inflate
 * overloads inflate and then call bind, which also serves roots inflated elsewhere and throws if
 * the EditText is missing.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemInputSrcBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final EditText itemInputSrc;

    public ItemInputSrcBinding(@NonNull RelativeLayout rootView, @NonNull EditText itemInputSrc) {
        this.rootView = rootView;
        this.itemInputSrc = itemInputSrc;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInputSrcBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back detached, inflated without a parent's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputSrcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent supplies layout params only. addView attaches the root when asked and
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_input_src, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputSrcBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.item_input_src;
            // A view with this id that is not an EditText fails the assignment cast rather than
            // reaching the missing-view branch.
            EditText itemInputSrc = ViewBindings.findChildViewById(rootView, id);
            if (itemInputSrc == null) {
                break missingId;
            }

            // Reached only when the EditText was found. The cast requires a RelativeLayout root.
            return new ItemInputSrcBinding((RelativeLayout) rootView, itemInputSrc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
