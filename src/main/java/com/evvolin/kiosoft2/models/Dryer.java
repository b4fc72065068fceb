package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * A dryer of the room-status reply: its number (a numeric string, used for sorting) and status
 * ("Available", "In Use" or "Finished"). Also passed to the status screen as Gson JSON.
 */
public class Dryer {

    @SerializedName("dryerName")
    private String dryerName;
    @SerializedName("dryerStatus")
    private String dryerStatus;

    public String getDryerName() {
        return dryerName;
    }

    public String getDryerStatus() {
        return dryerStatus;
    }
}
