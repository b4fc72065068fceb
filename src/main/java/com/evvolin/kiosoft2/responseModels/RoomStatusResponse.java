package com.evvolin.kiosoft2.responseModels;

import com.evvolin.kiosoft2.models.Dryer;
import com.evvolin.kiosoft2.models.Washer;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Washers and dryers of one room with their state (legacy room-status call).
 */
public class RoomStatusResponse {

    @SerializedName("status")
    String status;
    @SerializedName("dryers")
    List<Dryer> dryers = new ArrayList<>();
    @SerializedName(value = "washers", alternate = {"wahsers"})
    List<Washer> wahsers = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    /**
     * Never null: a reply without dryers gives an empty list.
     */
    public List<Dryer> getDryers() {
        if (dryers == null) {
            dryers = new ArrayList<>();
        }
        return dryers;
    }

    /**
     * The washers (sic). Never null: a reply without washers gives an empty list.
     */
    public List<Washer> getWahsers() {
        if (wahsers == null) {
            wahsers = new ArrayList<>();
        }
        return wahsers;
    }
}
