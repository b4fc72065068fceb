/*
 * Stand-in for Google Mobile Ads (play-services-ads): no served version both has these classes and links with
 * the API-29 framework here. An ad network is not rebuilt: requests are answered "no fill", so no ad ever shows.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
