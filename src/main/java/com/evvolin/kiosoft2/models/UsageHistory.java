package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * A machine use paid from the account: date and amount.
 */
public class UsageHistory implements HistoryItem {

    @SerializedName("date")
    private String date;
    @SerializedName("money")
    private String money;

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public int getItemType() {
        return TYPE_ENTRY;
    }
}
