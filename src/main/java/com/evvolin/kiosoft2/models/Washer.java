package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * A washer of the room-status reply: its number (a numeric string, used for sorting) and status
 * ("Available", "In Use" or "Finished"). Also passed to the status screen as Gson JSON.
 */
public class Washer {

    @SerializedName("washerName")
    private String washerName;
    @SerializedName("washerStatus")
    private String washerStatus;

    public String getWasherName() {
        return washerName;
    }

    public String getWasherStatus() {
        return washerStatus;
    }
}
