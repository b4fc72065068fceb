/*
 * Gives typed access to a LinearLayout holding a WebViewWithProgress named mv and a ScrollView
 * named scTrems. inflate builds content_terms and hands the root to bind. bind finds mv first and
 * then sc_trems, returning the binding or throwing with the resource name of the first absent id.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.widget.WebViewWithProgress;

public final class ContentTermsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final WebViewWithProgress mv;

    @NonNull
    public final ScrollView scTrems;

    /**
     * Stores the views unchecked; bind is what guarantees both are non-null.
     */
    public ContentTermsBinding(@NonNull LinearLayout rootView, @NonNull WebViewWithProgress mv,
            @NonNull ScrollView scTrems) {
        this.rootView = rootView;
        this.mv = mv;
        this.scTrems = scTrems;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentTermsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is returned detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view as the layout's root.
        // attachToParent true therefore needs a non-null parent for the addView below.
        android.view.View root = inflater.inflate(R.layout.content_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentTermsBinding bind(@NonNull android.view.View rootView) {
        // On the first missing child, break out with its id for the error message.
        int id;
        // Example: if mv is absent, id is still R.id.mv when the break fires, so sc_trems is never
        // looked up and the message ends with a name of the form package:id/mv.
        missingId: {
            id = R.id.mv;
            WebViewWithProgress mv = ViewBindings.findChildViewById(rootView, id);
            if (mv == null) {
                break missingId;
            }

            id = R.id.sc_trems;
            ScrollView scTrems = ViewBindings.findChildViewById(rootView, id);
            if (scTrems == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new ContentTermsBinding((LinearLayout) rootView, mv, scTrems);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
