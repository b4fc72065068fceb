/*
 * Stand-in for Google Mobile Ads (play-services-ads): no served version both has these classes and links with
 * the API-29 framework here. An ad network is not rebuilt: requests are answered "no fill", so no ad ever shows.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
