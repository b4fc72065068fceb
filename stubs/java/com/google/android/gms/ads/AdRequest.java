/*
 * Stand-in for Google Mobile Ads (play-services-ads): no served version both has these classes and links with
 * the API-29 framework here. An ad network is not rebuilt: requests are answered "no fill", so no ad ever shows.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a request that no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
