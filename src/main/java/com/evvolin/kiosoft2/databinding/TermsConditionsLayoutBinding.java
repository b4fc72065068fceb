/*
 * Binds the terms_conditions_layout: a RelativeLayout root holding a TextView, tvOk, and a
 * WebView, webViewDialog. inflate builds the tree and calls bind, which finds tvOk and then
 * webViewDialog under the root. It returns a holder with all three views, or throws with the
 * resource name of the first one missing.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvolin.kiosoft2.R;

public final class TermsConditionsLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final WebView webViewDialog;

    public TermsConditionsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvOk,
            @NonNull WebView webViewDialog) {
        this.rootView = rootView;
        this.tvOk = tvOk;
        this.webViewDialog = webViewDialog;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermsConditionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TermsConditionsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached so the inflated root, not the parent, comes back; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.terms_conditions_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TermsConditionsLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. Breaking out of this block skips the constructor and
        // leaves id naming the absent view, for example R.id.webView_dialog when tv_ok exists but
        // the WebView does not.
        missingId: {
            id = R.id.tv_ok;
            TextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.webView_dialog;
            WebView webViewDialog = ViewBindings.findChildViewById(rootView, id);
            if (webViewDialog == null) {
                break missingId;
            }

            return new TermsConditionsLayoutBinding((RelativeLayout) rootView, tvOk, webViewDialog);
        }
        // getResourceName turns the numeric ID into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
