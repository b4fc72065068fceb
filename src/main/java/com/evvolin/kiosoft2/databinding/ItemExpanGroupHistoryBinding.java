/*
 * Binds the item_expan_group_history layout: a LinearLayout root with an ImageView, a nested
 * LinearLayout and five TextViews, exposed as final fields. Inflation goes through one of two
 * inflate overloads into bind, and bind may also be given an existing root. bind finds the seven
 * children in declaration order and builds the binding only if all are present. Otherwise it
 * throws with the name of the first one missing.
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

public final class ItemExpanGroupHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivItemUpDown;

    @NonNull
    public final LinearLayout lineItemGroupTop;

    @NonNull
    public final TextView tvItemGroupBalance;

    @NonNull
    public final TextView tvItemGroupBonus;

    @NonNull
    public final TextView tvItemGroupDate;

    @NonNull
    public final TextView tvItemGroupPoints;

    @NonNull
    public final TextView tvItemGroupTransaction;

    /**
     * Takes the views as given. Only bind checks that they exist.
     */
    public ItemExpanGroupHistoryBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivItemUpDown, @NonNull LinearLayout lineItemGroupTop,
            @NonNull TextView tvItemGroupBalance, @NonNull TextView tvItemGroupBonus,
            @NonNull TextView tvItemGroupDate, @NonNull TextView tvItemGroupPoints,
            @NonNull TextView tvItemGroupTransaction) {
        this.rootView = rootView;
        this.ivItemUpDown = ivItemUpDown;
        this.lineItemGroupTop = lineItemGroupTop;
        this.tvItemGroupBalance = tvItemGroupBalance;
        this.tvItemGroupBonus = tvItemGroupBonus;
        this.tvItemGroupDate = tvItemGroupDate;
        this.tvItemGroupPoints = tvItemGroupPoints;
        this.tvItemGroupTransaction = tvItemGroupTransaction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returned as a LinearLayout, narrowing ViewBinding's View type.
        return rootView;
    }

    @NonNull
    public static ItemExpanGroupHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and attachToParent false: the caller gets a
        // detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExpanGroupHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent lends its layout params to the root while attach is false. Adding
        // happens below, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_expan_group_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExpanGroupHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id before searching, so after a break id names the failed lookup.
        // If lineItemGroupTop is present but tv_item_group_date is missing, the exception reports
        // tv_item_group_date, and the later points and transaction lookups never run.
        missingId: {
            id = R.id.iv_item_up_down;
            // A view with this id that is not an ImageView fails the implicit cast on assignment
            // with ClassCastException.
            ImageView ivItemUpDown = ViewBindings.findChildViewById(rootView, id);
            if (ivItemUpDown == null) {
                break missingId;
            }

            id = R.id.line_item_group_top;
            LinearLayout lineItemGroupTop = ViewBindings.findChildViewById(rootView, id);
            if (lineItemGroupTop == null) {
                break missingId;
            }

            id = R.id.tv_item_group_balance;
            TextView tvItemGroupBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvItemGroupBalance == null) {
                break missingId;
            }

            id = R.id.tv_item_group_bonus;
            TextView tvItemGroupBonus = ViewBindings.findChildViewById(rootView, id);
            if (tvItemGroupBonus == null) {
                break missingId;
            }

            id = R.id.tv_item_group_date;
            TextView tvItemGroupDate = ViewBindings.findChildViewById(rootView, id);
            if (tvItemGroupDate == null) {
                break missingId;
            }

            id = R.id.tv_item_group_points;
            TextView tvItemGroupPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvItemGroupPoints == null) {
                break missingId;
            }

            id = R.id.tv_item_group_transaction;
            TextView tvItemGroupTransaction = ViewBindings.findChildViewById(rootView, id);
            if (tvItemGroupTransaction == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null views. The root itself must be
            // a LinearLayout.
            return new ItemExpanGroupHistoryBinding((LinearLayout) rootView, ivItemUpDown,
                    lineItemGroupTop, tvItemGroupBalance, tvItemGroupBonus, tvItemGroupDate,
                    tvItemGroupPoints, tvItemGroupTransaction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
