/*
 * Binds the item_history_foot layout, a RelativeLayout root holding a single TextView. Both
 * inflate overloads funnel into bind, which throws unless that TextView is found.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemHistoryFootBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvFoot;

    public ItemHistoryFootBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvFoot) {
        this.rootView = rootView;
        this.tvFoot = tvFoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryFootBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryFootBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false, so a non-null parent only supplies layout params. attachToParent
        // true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_history_foot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryFootBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With only one lookup, a break here means tv_foot itself is absent, and that is the
            // name the exception reports.
            id = R.id.tv_foot;
            TextView tvFoot = ViewBindings.findChildViewById(rootView, id);
            if (tvFoot == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws.
            return new ItemHistoryFootBinding((RelativeLayout) rootView, tvFoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
