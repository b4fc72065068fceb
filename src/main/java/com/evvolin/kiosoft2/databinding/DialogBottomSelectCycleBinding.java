/*
 * Gives typed access to a bottom dialog layout: a LinearLayout root holding a plain View named
 * navigationBarPlaceholder and four TextViews: tvCancel, tvNormalCycle, tvSelectCycle and
 * tvSuperCycle. inflate builds dialog_bottom_select_cycle and passes the root to bind. bind looks
 * up the five children in a fixed order and either returns a binding holding them or throws,
 * naming the first id it could not find.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class DialogBottomSelectCycleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Typed only as View, so any kind of view with this id satisfies the binding.
     */
    @NonNull
    public final View navigationBarPlaceholder;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvNormalCycle;

    @NonNull
    public final TextView tvSelectCycle;

    @NonNull
    public final TextView tvSuperCycle;

    /**
     * Stores the six views without checks; bind is the path that guarantees all five children
     * exist.
     */
    public DialogBottomSelectCycleBinding(@NonNull LinearLayout rootView,
            @NonNull View navigationBarPlaceholder, @NonNull TextView tvCancel,
            @NonNull TextView tvNormalCycle, @NonNull TextView tvSelectCycle,
            @NonNull TextView tvSuperCycle) {
        this.rootView = rootView;
        this.navigationBarPlaceholder = navigationBarPlaceholder;
        this.tvCancel = tvCancel;
        this.tvNormalCycle = tvNormalCycle;
        this.tvSelectCycle = tvSelectCycle;
        this.tvSuperCycle = tvSuperCycle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomSelectCycleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is returned detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomSelectCycleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still returns the layout's own root while
        // taking parent's layout params. If the inflater attached it, the call would return parent
        // and the LinearLayout cast in bind would apply to the wrong view.
        android.view.View root = inflater.inflate(R.layout.dialog_bottom_select_cycle, parent, false);
        // Attaching is done here by hand, so attachToParent true with a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomSelectCycleBinding bind(@NonNull android.view.View rootView) {
        // On the first missing child, break out with its id for the error message.
        int id;
        // Example: if tv_select_cycle is missing, the first three lookups succeed, then id becomes
        // R.id.tv_select_cycle and the break skips tv_super_cycle and the return. The message ends
        // with a name of the form package:id/tv_select_cycle.
        missingId: {
            id = R.id.navigation_bar_placeholder;
            // No cast beyond View applies here, so only absence fails this step. A wrong type
            // cannot fail it.
            View navigationBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarPlaceholder == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            // The result is cast to TextView on assignment, so a view of another type with this id
            // throws ClassCastException instead of the missing-view error.
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_normal_cycle;
            TextView tvNormalCycle = ViewBindings.findChildViewById(rootView, id);
            if (tvNormalCycle == null) {
                break missingId;
            }

            id = R.id.tv_select_cycle;
            TextView tvSelectCycle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectCycle == null) {
                break missingId;
            }

            id = R.id.tv_super_cycle;
            TextView tvSuperCycle = ViewBindings.findChildViewById(rootView, id);
            if (tvSuperCycle == null) {
                break missingId;
            }

            // Runs only after all five children are found, and it throws ClassCastException if the
            // root is not a LinearLayout.
            return new DialogBottomSelectCycleBinding((LinearLayout) rootView,
                    navigationBarPlaceholder, tvCancel, tvNormalCycle, tvSelectCycle, tvSuperCycle);
        }
        // Only reachable through a break, so id is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
