/*
 * Holds direct references to the views of the registration form layout, so callers can reach each
 * field without repeated id lookups. Both inflate methods build
 * R.layout.fragment_registration_form and hand its root to bind. bind looks up fourteen child
 * views by id in a fixed order and passes them, with the root, to the constructor. If any lookup
 * returns null, bind throws at once with the first missing id, so bind returns an instance only
 * after every child was found. The root must be a ScrollView, because bind casts it to that type.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.customview.FormatXEditText;

/**
 * Instances cannot change: every view reference is a final field set once in the constructor, and
 * getRoot exposes the root.
 */
public final class FragmentRegistrationFormBinding implements ViewBinding {
    /**
     * Root of the inflated layout; getRoot returns this same object, and bind obtains it by
     * casting the view it was given.
     */
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CheckBox cbNote2;

    @NonNull
    public final LinearLayout llNewPhone;

    @NonNull
    public final EditText regEmail;

    @NonNull
    public final EditText regEmailConfirm;

    /**
     * Typed as FormatXEditText, the same type bind uses for the reg_phone2 lookup, so callers need
     * no cast to use that type.
     */
    @NonNull
    public final FormatXEditText regPhone2;

    @NonNull
    public final EditText regPwrd;

    @NonNull
    public final EditText regPwrdConfirm;

    @NonNull
    public final TextView regTvSendSMS;

    @NonNull
    public final EditText regVerifyCode;

    @NonNull
    public final LinearLayout rlPhone;

    @NonNull
    public final RelativeLayout rlSendCode;

    @NonNull
    public final RelativeLayout rlTerms;

    @NonNull
    public final TextView tvNote2;

    @NonNull
    public final TextView tvSubmit;

    public FragmentRegistrationFormBinding(@NonNull ScrollView rootView, @NonNull CheckBox cbNote2,
            @NonNull LinearLayout llNewPhone, @NonNull EditText regEmail,
            @NonNull EditText regEmailConfirm, @NonNull FormatXEditText regPhone2,
            @NonNull EditText regPwrd, @NonNull EditText regPwrdConfirm,
            @NonNull TextView regTvSendSMS, @NonNull EditText regVerifyCode,
            @NonNull LinearLayout rlPhone, @NonNull RelativeLayout rlSendCode,
            @NonNull RelativeLayout rlTerms, @NonNull TextView tvNote2,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.cbNote2 = cbNote2;
        this.llNewPhone = llNewPhone;
        this.regEmail = regEmail;
        this.regEmailConfirm = regEmailConfirm;
        this.regPhone2 = regPhone2;
        this.regPwrd = regPwrd;
        this.regPwrdConfirm = regPwrdConfirm;
        this.regTvSendSMS = regTvSendSMS;
        this.regVerifyCode = regVerifyCode;
        this.rlPhone = rlPhone;
        this.rlSendCode = rlSendCode;
        this.rlTerms = rlTerms;
        this.tvNote2 = tvNote2;
        this.tvSubmit = tvSubmit;
    }

    /**
     * Narrows the interface's View return type to ScrollView, so callers can use scroll methods
     * without casting.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; without a parent the layout root's layout_
     * attributes have nothing to build LayoutParams from, so the caller sets them when adding the
     * view.
     */
    @NonNull
    public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater only so it can build matching LayoutParams, and always with
     * attachToRoot false, because true would make the inflater return the parent instead of the
     * layout root that bind needs. Attachment is then done by hand, so attachToParent true
     * requires a non-null parent for the addView call.
     */
    @NonNull
    public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_registration_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegistrationFormBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is written before each lookup, so when a break leaves the block it still holds the id
        // that failed. For example, if cb_note2 is found but ll_new_phone is not, the break after
        // the second lookup leaves id equal to R.id.ll_new_phone, and the remaining twelve views
        // are never searched.
        missingId: {
            id = R.id.cb_note2;
            // ViewBindings.findChildViewById searches the views under rootView and returns null,
            // rather than throwing, when no view has this id.
            CheckBox cbNote2 = ViewBindings.findChildViewById(rootView, id);
            if (cbNote2 == null) {
                break missingId;
            }

            id = R.id.ll_new_phone;
            LinearLayout llNewPhone = ViewBindings.findChildViewById(rootView, id);
            if (llNewPhone == null) {
                break missingId;
            }

            id = R.id.reg_email;
            EditText regEmail = ViewBindings.findChildViewById(rootView, id);
            if (regEmail == null) {
                break missingId;
            }

            id = R.id.reg_email_confirm;
            EditText regEmailConfirm = ViewBindings.findChildViewById(rootView, id);
            if (regEmailConfirm == null) {
                break missingId;
            }

            id = R.id.reg_phone2;
            FormatXEditText regPhone2 = ViewBindings.findChildViewById(rootView, id);
            if (regPhone2 == null) {
                break missingId;
            }

            id = R.id.reg_pwrd;
            EditText regPwrd = ViewBindings.findChildViewById(rootView, id);
            if (regPwrd == null) {
                break missingId;
            }

            id = R.id.reg_pwrd_confirm;
            EditText regPwrdConfirm = ViewBindings.findChildViewById(rootView, id);
            if (regPwrdConfirm == null) {
                break missingId;
            }

            id = R.id.reg_tv_sendSMS;
            TextView regTvSendSMS = ViewBindings.findChildViewById(rootView, id);
            if (regTvSendSMS == null) {
                break missingId;
            }

            id = R.id.reg_verifyCode;
            EditText regVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (regVerifyCode == null) {
                break missingId;
            }

            id = R.id.rl_phone;
            LinearLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
            if (rlPhone == null) {
                break missingId;
            }

            id = R.id.rl_send_code;
            RelativeLayout rlSendCode = ViewBindings.findChildViewById(rootView, id);
            if (rlSendCode == null) {
                break missingId;
            }

            id = R.id.rl_terms;
            RelativeLayout rlTerms = ViewBindings.findChildViewById(rootView, id);
            if (rlTerms == null) {
                break missingId;
            }

            id = R.id.tv_note2;
            TextView tvNote2 = ViewBindings.findChildViewById(rootView, id);
            if (tvNote2 == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null; the cast throws
            // ClassCastException if the given view is not a ScrollView.
            return new FragmentRegistrationFormBinding((ScrollView) rootView, cbNote2, llNewPhone,
                    regEmail, regEmailConfirm, regPhone2, regPwrd, regPwrdConfirm, regTvSendSMS,
                    regVerifyCode, rlPhone, rlSendCode, rlTerms, tvNote2, tvSubmit);
        }
        // Turns the numeric id into its resource name, in package:type/entry form, so the message
        // names the view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
