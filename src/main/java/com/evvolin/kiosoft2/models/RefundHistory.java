package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * A refund request (also listed as a refill on Exactech locations): date, amount, the bank card
 * it goes to and its state: "0" submitted, "1" processed, "2" declined, "3" deleted by an admin.
 */
public class RefundHistory implements HistoryItem {

    @SerializedName("date")
    private String date;
    @SerializedName("money")
    private String money;
    @SerializedName("bankCard")
    private String bankCard;
    @SerializedName("status")
    private String status = "";

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getBankCard() {
        return bankCard;
    }

    /**
     * Never null, because the list switches on it.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    @Override
    public int getItemType() {
        return TYPE_ENTRY;
    }
}
