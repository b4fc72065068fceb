/*
 * Binds the layout_more layout: inflate inflates it and passes the root to bind, which finds a
 * button, an editable text field and a text view by ID and wraps them together with the
 * LinearLayout root. If any of the three is absent, bind throws NullPointerException naming the
 * first missing ID.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class LayoutMoreBinding implements ViewBinding {
    @NonNull
    public final Button btOk;
    @NonNull
    public final EditText edName;
    /**
     * The view handed to bind, cast to LinearLayout.
     */
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView tvPhone;

    public LayoutMoreBinding(LinearLayout rootView, Button btOk, EditText edName, TextView tvPhone) {
        this.rootLayout = rootView;
        this.btOk = btOk;
        this.edName = edName;
        this.tvPhone = tvPhone;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LayoutMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens through addView below, so
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMoreBinding bind(@NonNull View rootView) {
        // Lookups run bt_ok, ed_name, tv_phone in that order; if the first two are found but
        // tv_phone is not, id holds R.id.tv_phone and the message names it.
        int id = R.id.bt_ok;
        Button btOk = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btOk != null) {
            id = R.id.ed_name;
            EditText edName = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (edName != null) {
                id = R.id.tv_phone;
                TextView tvPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvPhone != null) {
                    // Casting a root of any other type to LinearLayout throws ClassCastException
                    // here, after all three children were found.
                    return new LayoutMoreBinding((LinearLayout) rootView, btOk, edName, tvPhone);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
