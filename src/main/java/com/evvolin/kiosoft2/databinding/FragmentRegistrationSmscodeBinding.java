/*
 * Holds references to the SMS code screen's views: the root LinearLayout and four children, which
 * are three TextViews and a VerificationCodeView. Both inflate methods build
 * R.layout.fragment_registration_smscode and pass the root to bind. bind finds the four children
 * by id, in order, and builds the binding only when all of them are present; otherwise it throws a
 * NullPointerException naming the first missing id.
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
import com.evvolin.kiosoft2.utils.customview.VerificationCodeView;

public final class FragmentRegistrationSmscodeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvCodeTitle;

    @NonNull
    public final TextView tvContinue;

    @NonNull
    public final TextView tvSendNewCode;

    /**
     * Typed as VerificationCodeView, the same type bind uses for the vcv_bonus_code lookup.
     */
    @NonNull
    public final VerificationCodeView vcvBonusCode;

    /**
     * Keeps the references exactly as passed, with no null checks; an instance from bind always
     * has all four children non-null.
     */
    public FragmentRegistrationSmscodeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCodeTitle, @NonNull TextView tvContinue,
            @NonNull TextView tvSendNewCode, @NonNull VerificationCodeView vcvBonusCode) {
        this.rootView = rootView;
        this.tvCodeTitle = tvCodeTitle;
        this.tvContinue = tvContinue;
        this.tvSendNewCode = tvSendNewCode;
        this.vcvBonusCode = vcvBonusCode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegistrationSmscodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and attachToParent false, so the returned
        // root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegistrationSmscodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root rather than the parent;
        // attachToParent true needs a non-null parent for the addView call below.
        View root = inflater.inflate(R.layout.fragment_registration_smscode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegistrationSmscodeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each id is assigned before its lookup, so a break leaves the failing one in id. If
        // tv_continue is absent, id ends as R.id.tv_continue, and tv_send_new_code and
        // vcv_bonus_code are not looked up.
        missingId: {
            id = R.id.tv_code_title;
            TextView tvCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCodeTitle == null) {
                break missingId;
            }

            id = R.id.tv_continue;
            TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tv_send_new_code;
            TextView tvSendNewCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendNewCode == null) {
                break missingId;
            }

            id = R.id.vcv_bonus_code;
            VerificationCodeView vcvBonusCode = ViewBindings.findChildViewById(rootView, id);
            if (vcvBonusCode == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind throws ClassCastException for a root of
            // any other type, even when every child exists.
            return new FragmentRegistrationSmscodeBinding((LinearLayout) rootView, tvCodeTitle,
                    tvContinue, tvSendNewCode, vcvBonusCode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
