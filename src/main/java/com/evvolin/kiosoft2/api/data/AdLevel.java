package com.evvolin.kiosoft2.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Ads configuration of a location. StartAppAD "1" turns ads on; StartAppLevel is "Low",
 * "Medium" or "High" (anything else counts as low).
 */
public class AdLevel {

    @SerializedName("status")
    private int status;
    @SerializedName("StartAppAD")
    private String startAppAD = "";
    @SerializedName("StartAppLevel")
    private String startAppLevel = "";

    public int getStatus() {
        return status;
    }

    /**
     * Never null, so callers can compare it directly.
     */
    public String getStartAppAD() {
        return startAppAD == null ? "" : startAppAD;
    }

    /**
     * Never null, because callers switch on it.
     */
    public String getStartAppLevel() {
        return startAppLevel == null ? "" : startAppLevel;
    }
}
