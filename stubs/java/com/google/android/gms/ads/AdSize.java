/*
 * Stand-in for Google Mobile Ads (play-services-ads): no served version both has these classes and links with
 * the API-29 framework here. An ad network is not rebuilt: requests are answered "no fill", so no ad ever shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner of the given width in dp: 50 dp high up to 400 dp wide, then 15% of the width up to 90. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
