/*
 * Binds nav_header_main: a LinearLayout root holding an image view and a text view, both found by
 * ID. The root also serves as logoParentPanel, so that field and rootLayout refer to the same
 * object. inflate inflates and delegates to bind, and bind throws NullPointerException naming the
 * first missing ID.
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

public final class NavHeaderMainBinding implements ViewBinding {
    @NonNull
    public final LinearLayout logoParentPanel;
    @NonNull
    public final ImageView naviLogo;
    @NonNull
    public final TextView naviSrc;
    public final LinearLayout rootLayout;

    public NavHeaderMainBinding(LinearLayout rootView, LinearLayout logoParentPanel, ImageView naviLogo, TextView naviSrc) {
        this.rootLayout = rootView;
        this.logoParentPanel = logoParentPanel;
        this.naviLogo = naviLogo;
        this.naviSrc = naviSrc;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; addView below attaches when asked, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before any ID is checked.
        LinearLayout linearLayout = (LinearLayout) rootView;
        // Order is navi_logo then navi_src; if the logo is found but navi_src is not, id holds
        // R.id.navi_src and the message names it.
        int id = R.id.navi_logo;
        ImageView naviLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (naviLogo != null) {
            id = R.id.navi_src;
            TextView naviSrc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (naviSrc != null) {
                // The root is not searched for as a child; it is passed twice, filling both
                // rootLayout and logoParentPanel.
                return new NavHeaderMainBinding(linearLayout, linearLayout, naviLogo, naviSrc);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
