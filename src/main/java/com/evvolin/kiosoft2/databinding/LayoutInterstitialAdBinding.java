/*
 * Holds typed references to the views of the interstitial ad layout, so callers can fill them in
 * and wire them up without looking each one up again. A binding comes either from inflate, which
 * inflates R.layout.layout_interstitial_ad and hands the new root to bind, or from calling bind
 * directly on a view already inflated from that layout. bind looks up sixteen child views by ID in
 * a fixed order and builds the object only when every one is found. Otherwise it throws, naming
 * the first ID it could not find. All fields are final, so a binding always points at the view
 * tree it was built from.
 */
package com.evvolin.kiosoft2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evvolin.kiosoft2.R;

public final class LayoutInterstitialAdBinding implements ViewBinding {
    /**
     * The root of the layout; it is the same object that was passed to bind, cast to
     * ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;
    @NonNull
    public final MediaView adMediaView;
    @NonNull
    public final RatingBar adRatingBar;
    @NonNull
    public final RatingBar adStars;
    @NonNull
    public final Button btAdCallToAction;
    @NonNull
    public final ImageView ivAppIcon;
    @NonNull
    public final NativeAdView nativeAdView;
    @NonNull
    public final TextView tvAdBody;
    @NonNull
    public final AppCompatTextView tvAdHeadline;
    @NonNull
    public final TextView tvAdPrice;
    @NonNull
    public final TextView tvAdStore;
    @NonNull
    public final TextView tvAdvertiser;
    @NonNull
    public final TextView tvClose1;
    @NonNull
    public final View vAdActionBar;
    @NonNull
    public final View vAdActionLeftLine;
    @NonNull
    public final View vAdActionRightLine;
    @NonNull
    public final View vAdBodyContainer;

    /**
     * Stores the views as given and checks none of them; only bind guarantees non-null arguments,
     * so direct callers must supply every view themselves.
     */
    public LayoutInterstitialAdBinding(ConstraintLayout rootView, MediaView adMediaView, RatingBar adRatingBar, RatingBar adStars, Button btAdCallToAction, ImageView ivAppIcon, NativeAdView nativeAdView, TextView tvAdBody, AppCompatTextView tvAdHeadline, TextView tvAdPrice, TextView tvAdStore, TextView tvAdvertiser, TextView tvClose1, View vAdActionBar, View vAdActionLeftLine, View vAdActionRightLine, View vAdBodyContainer) {
        this.rootLayout = rootView;
        this.adMediaView = adMediaView;
        this.adRatingBar = adRatingBar;
        this.adStars = adStars;
        this.btAdCallToAction = btAdCallToAction;
        this.ivAppIcon = ivAppIcon;
        this.nativeAdView = nativeAdView;
        this.tvAdBody = tvAdBody;
        this.tvAdHeadline = tvAdHeadline;
        this.tvAdPrice = tvAdPrice;
        this.tvAdStore = tvAdStore;
        this.tvAdvertiser = tvAdvertiser;
        this.tvClose1 = tvClose1;
        this.vAdActionBar = vAdActionBar;
        this.vAdActionLeftLine = vAdActionLeftLine;
        this.vAdActionRightLine = vAdActionRightLine;
        this.vAdBodyContainer = vAdBodyContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LayoutInterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInterstitialAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so LayoutInflater can build layout params suited to it;
        // attaching is always left to the explicit addView below, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_interstitial_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing ID throws even though the root may already sit
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static LayoutInterstitialAdBinding bind(@NonNull View rootView) {
        // One id variable is reused for every lookup, so when a check fails it still holds the ID
        // that was not found.
        int id = R.id.ad_media_view;
        // findChildViewById searches the views under rootView; a view of another class under this
        // ID makes the cast throw ClassCastException instead of reaching the missing-view message.
        MediaView adMediaView = (MediaView) ViewBindings.findChildViewById(rootView, id);
        if (adMediaView != null) {
            // For example, if ad_media_view is found but ad_rating_bar is not, id now holds
            // R.id.ad_rating_bar, every nested if is skipped, and the exception below names
            // ad_rating_bar.
            id = R.id.ad_rating_bar;
            RatingBar adRatingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
            if (adRatingBar != null) {
                id = R.id.ad_stars;
                RatingBar adStars = (RatingBar) ViewBindings.findChildViewById(rootView, id);
                if (adStars != null) {
                    id = R.id.bt_ad_call_to_action;
                    Button btAdCallToAction = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (btAdCallToAction != null) {
                        id = R.id.iv_app_icon;
                        ImageView ivAppIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivAppIcon != null) {
                            id = R.id.native_ad_view;
                            NativeAdView nativeAdView = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
                            if (nativeAdView != null) {
                                id = R.id.tv_ad_body;
                                TextView tvAdBody = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvAdBody != null) {
                                    id = R.id.tv_ad_headline;
                                    // The headline is cast to AppCompatTextView rather than plain
                                    // TextView, so the view under this ID must be that class or a
                                    // subclass.
                                    AppCompatTextView tvAdHeadline = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvAdHeadline != null) {
                                        id = R.id.tv_ad_price;
                                        TextView tvAdPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvAdPrice != null) {
                                            id = R.id.tv_ad_store;
                                            TextView tvAdStore = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvAdStore != null) {
                                                id = R.id.tv_advertiser;
                                                TextView tvAdvertiser = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvAdvertiser != null) {
                                                    id = R.id.tv_close_1;
                                                    TextView tvClose1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvClose1 != null) {
                                                        id = R.id.v_ad_action_bar;
                                                        // The last four lookups keep the plain View type, so
                                                        // any view class is accepted for these IDs.
                                                        View vAdActionBar = ViewBindings.findChildViewById(rootView, id);
                                                        if (vAdActionBar != null) {
                                                            id = R.id.v_ad_action_left_line;
                                                            View vAdActionLeftLine = ViewBindings.findChildViewById(rootView, id);
                                                            if (vAdActionLeftLine != null) {
                                                                id = R.id.v_ad_action_right_line;
                                                                View vAdActionRightLine = ViewBindings.findChildViewById(rootView, id);
                                                                if (vAdActionRightLine != null) {
                                                                    id = R.id.v_ad_body_container;
                                                                    View vAdBodyContainer = ViewBindings.findChildViewById(rootView, id);
                                                                    if (vAdBodyContainer != null) {
                                                                        // Reached only when all sixteen lookups succeed; the
                                                                        // root is cast only here, so a root that is not a
                                                                        // ConstraintLayout shows up as ClassCastException
                                                                        // after the child checks pass.
                                                                        return new LayoutInterstitialAdBinding((ConstraintLayout) rootView, adMediaView, adRatingBar, adStars, btAdCallToAction, ivAppIcon, nativeAdView, tvAdBody, tvAdHeadline, tvAdPrice, tvAdStore, tvAdvertiser, tvClose1, vAdActionBar, vAdActionLeftLine, vAdActionRightLine, vAdBodyContainer);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message, and itself throws Resources.NotFoundException if these resources do not know
        // the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as NullPointerException, so code that wants to catch a bad
        // layout must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
