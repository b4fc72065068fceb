/*
 * Binds the item_expan_child_history layout: a RelativeLayout root with one ImageView, four
 * LinearLayouts, one nested RelativeLayout and twelve TextViews, held as final public fields.
 * Either inflate overload inflates the layout and passes its root to bind, which can also be
 * called on a root obtained some other way. bind resolves the eighteen children one at a time in a
 * fixed order. It calls the constructor only after all of them are found, so a binding from bind
 * holds no null view. The first missing child aborts the whole bind with an exception naming that
 * child's resource.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class ItemExpanChildHistoryBinding implements ViewBinding {
    /**
     * This is the same object the caller inflated or passed to bind, and getRoot returns it as is.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Set once by the constructor. Like every child field here, bind finds it among the root's
     * descendants rather than taking the root itself.
     */
    @NonNull
    public final ImageView imgItemChildQrcode;

    /**
     * The four LinearLayout fields are looked up the same way as the TextViews. This class exposes
     * them but does nothing else with them.
     */
    @NonNull
    public final LinearLayout itemLineBalance;

    @NonNull
    public final LinearLayout itemLineBonus;

    @NonNull
    public final LinearLayout itemLineCycle;

    @NonNull
    public final LinearLayout itemLinePoints;

    @NonNull
    public final RelativeLayout itemRelTime;

    @NonNull
    public final TextView tvItemChildAccountbalance;

    @NonNull
    public final TextView tvItemChildAccountbalanceLeft;

    @NonNull
    public final TextView tvItemChildBonusbalance;

    @NonNull
    public final TextView tvItemChildBonusbalanceLeft;

    @NonNull
    public final TextView tvItemChildLoyaltypoints;

    @NonNull
    public final TextView tvItemChildLoyaltypointsLeft;

    @NonNull
    public final TextView tvItemChildMachinecycle;

    @NonNull
    public final TextView tvItemChildMachinecycleLeft;

    @NonNull
    public final TextView tvItemChildMachineid;

    @NonNull
    public final TextView tvItemChildMachineidLeft;

    @NonNull
    public final TextView tvItemChildMachinetime;

    @NonNull
    public final TextView tvItemChildMachinetimeLeft;

    /**
     * Stores the views as given, without checks. Only bind ensures each argument was found and has
     * the declared type.
     */
    public ItemExpanChildHistoryBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgItemChildQrcode, @NonNull LinearLayout itemLineBalance,
            @NonNull LinearLayout itemLineBonus, @NonNull LinearLayout itemLineCycle,
            @NonNull LinearLayout itemLinePoints, @NonNull RelativeLayout itemRelTime,
            @NonNull TextView tvItemChildAccountbalance,
            @NonNull TextView tvItemChildAccountbalanceLeft,
            @NonNull TextView tvItemChildBonusbalance,
            @NonNull TextView tvItemChildBonusbalanceLeft,
            @NonNull TextView tvItemChildLoyaltypoints,
            @NonNull TextView tvItemChildLoyaltypointsLeft,
            @NonNull TextView tvItemChildMachinecycle,
            @NonNull TextView tvItemChildMachinecycleLeft,
            @NonNull TextView tvItemChildMachineid,
            @NonNull TextView tvItemChildMachineidLeft,
            @NonNull TextView tvItemChildMachinetime,
            @NonNull TextView tvItemChildMachinetimeLeft) {
        this.rootView = rootView;
        this.imgItemChildQrcode = imgItemChildQrcode;
        this.itemLineBalance = itemLineBalance;
        this.itemLineBonus = itemLineBonus;
        this.itemLineCycle = itemLineCycle;
        this.itemLinePoints = itemLinePoints;
        this.itemRelTime = itemRelTime;
        this.tvItemChildAccountbalance = tvItemChildAccountbalance;
        this.tvItemChildAccountbalanceLeft = tvItemChildAccountbalanceLeft;
        this.tvItemChildBonusbalance = tvItemChildBonusbalance;
        this.tvItemChildBonusbalanceLeft = tvItemChildBonusbalanceLeft;
        this.tvItemChildLoyaltypoints = tvItemChildLoyaltypoints;
        this.tvItemChildLoyaltypointsLeft = tvItemChildLoyaltypointsLeft;
        this.tvItemChildMachinecycle = tvItemChildMachinecycle;
        this.tvItemChildMachinecycleLeft = tvItemChildMachinecycleLeft;
        this.tvItemChildMachineid = tvItemChildMachineid;
        this.tvItemChildMachineidLeft = tvItemChildMachineidLeft;
        this.tvItemChildMachinetime = tvItemChildMachinetime;
        this.tvItemChildMachinetimeLeft = tvItemChildMachinetimeLeft;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Narrows ViewBinding's View return type to RelativeLayout, so callers can use
        // layout-specific methods without a cast.
        return rootView;
    }

    @NonNull
    public static ItemExpanChildHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach. The caller must add the root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExpanChildHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false, so the root is not yet a child of parent. A given parent is used
        // here only for layout params, and the addView below attaches the root, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_expan_child_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExpanChildHistoryBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so the throw after the block can report which
        // lookup failed.
        int id;
        missingId: {
            // Each step stores the id first and breaks out if the lookup returns null. If
            // item_line_bonus and tv_item_child_machinetime were both absent, id would stop at
            // item_line_bonus because it is checked earlier, and only that name is reported.
            id = R.id.img_item_child_qrcode;
            // The generic lookup result is cast to the declared type on assignment. A view with
            // this id but another class therefore throws ClassCastException instead of the
            // missing-view error.
            ImageView imgItemChildQrcode = ViewBindings.findChildViewById(rootView, id);
            if (imgItemChildQrcode == null) {
                break missingId;
            }

            id = R.id.item_line_balance;
            LinearLayout itemLineBalance = ViewBindings.findChildViewById(rootView, id);
            if (itemLineBalance == null) {
                break missingId;
            }

            id = R.id.item_line_bonus;
            LinearLayout itemLineBonus = ViewBindings.findChildViewById(rootView, id);
            if (itemLineBonus == null) {
                break missingId;
            }

            id = R.id.item_line_cycle;
            LinearLayout itemLineCycle = ViewBindings.findChildViewById(rootView, id);
            if (itemLineCycle == null) {
                break missingId;
            }

            id = R.id.item_line_points;
            LinearLayout itemLinePoints = ViewBindings.findChildViewById(rootView, id);
            if (itemLinePoints == null) {
                break missingId;
            }

            id = R.id.item_rel_time;
            RelativeLayout itemRelTime = ViewBindings.findChildViewById(rootView, id);
            if (itemRelTime == null) {
                break missingId;
            }

            id = R.id.tv_item_child_accountbalance;
            TextView tvItemChildAccountbalance = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildAccountbalance == null) {
                break missingId;
            }

            // Each TextView lookup is followed by its Left counterpart, matching the field order.
            // Reordering these steps changes only which id is reported when several are missing.
            id = R.id.tv_item_child_accountbalance_left;
            TextView tvItemChildAccountbalanceLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildAccountbalanceLeft == null) {
                break missingId;
            }

            id = R.id.tv_item_child_bonusbalance;
            TextView tvItemChildBonusbalance = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildBonusbalance == null) {
                break missingId;
            }

            id = R.id.tv_item_child_bonusbalance_left;
            TextView tvItemChildBonusbalanceLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildBonusbalanceLeft == null) {
                break missingId;
            }

            id = R.id.tv_item_child_loyaltypoints;
            TextView tvItemChildLoyaltypoints = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildLoyaltypoints == null) {
                break missingId;
            }

            id = R.id.tv_item_child_loyaltypoints_left;
            TextView tvItemChildLoyaltypointsLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildLoyaltypointsLeft == null) {
                break missingId;
            }

            id = R.id.tv_item_child_machinecycle;
            TextView tvItemChildMachinecycle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildMachinecycle == null) {
                break missingId;
            }

            id = R.id.tv_item_child_machinecycle_left;
            TextView tvItemChildMachinecycleLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildMachinecycleLeft == null) {
                break missingId;
            }

            id = R.id.tv_item_child_machineid;
            TextView tvItemChildMachineid = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildMachineid == null) {
                break missingId;
            }

            id = R.id.tv_item_child_machineid_left;
            TextView tvItemChildMachineidLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildMachineidLeft == null) {
                break missingId;
            }

            id = R.id.tv_item_child_machinetime;
            TextView tvItemChildMachinetime = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildMachinetime == null) {
                break missingId;
            }

            id = R.id.tv_item_child_machinetime_left;
            TextView tvItemChildMachinetimeLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvItemChildMachinetimeLeft == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups succeed. The root must be a RelativeLayout
            // or this cast fails.
            return new ItemExpanChildHistoryBinding((RelativeLayout) rootView, imgItemChildQrcode,
                    itemLineBalance, itemLineBonus, itemLineCycle, itemLinePoints, itemRelTime,
                    tvItemChildAccountbalance, tvItemChildAccountbalanceLeft,
                    tvItemChildBonusbalance, tvItemChildBonusbalanceLeft, tvItemChildLoyaltypoints,
                    tvItemChildLoyaltypointsLeft, tvItemChildMachinecycle,
                    tvItemChildMachinecycleLeft, tvItemChildMachineid, tvItemChildMachineidLeft,
                    tvItemChildMachinetime, tvItemChildMachinetimeLeft);
        }
        // getResourceName turns the numeric id into its package-qualified name, so the message
        // shows the resource name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
