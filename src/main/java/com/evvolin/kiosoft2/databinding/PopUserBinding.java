/*
 * Binds pop_user, a RelativeLayout root containing one RecyclerView with the ID recycleView_user.
 * inflate inflates the layout and delegates to bind. bind returns the binding or throws
 * NullPointerException when the list view is absent.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class PopUserBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recycleViewUser;

    public PopUserBinding(RelativeLayout rootView, RecyclerView recycleViewUser) {
        this.rootLayout = rootView;
        this.recycleViewUser = recycleViewUser;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static PopUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the parent only sets layout params, and addView below needs it
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUserBinding bind(@NonNull View rootView) {
        // PopWallentBinding uses the same ID, but each lookup searches only under the root it is
        // given, so the two bindings do not pick up each other's views.
        int id = R.id.recycleView_user;
        RecyclerView recycleViewUser = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recycleViewUser != null) {
            // The RelativeLayout cast throws ClassCastException for a root of another type.
            return new PopUserBinding((RelativeLayout) rootView, recycleViewUser);
        }
        // Converts the missing ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
