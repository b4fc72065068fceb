package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Loyalty points of the signed-in account, cached as JSON by ConfigManager. redeem_points is how
 * many points make one unit of account balance; an empty instance has 0 points.
 */
public class AccountPoints {

    @SerializedName("points")
    private int points;
    @SerializedName("redeem_points")
    private int redeem_points;

    public AccountPoints() {
    }

    public int getPoints() {
        return points;
    }

    public int getRedeem_points() {
        return redeem_points;
    }
}
