package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * A refill of the account: date, amount and the card it was paid with.
 */
public class TransactionHistory implements HistoryItem {

    @SerializedName("date")
    private String date;
    @SerializedName("money")
    private String money;
    @SerializedName("card")
    private String card;

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getCard() {
        return card;
    }

    @Override
    public int getItemType() {
        return TYPE_ENTRY;
    }
}
