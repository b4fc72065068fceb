package com.evvolin.kiosoft2.responseModels;

import com.evvolin.kiosoft2.models.RefundHistory;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's refund requests (on Exactech locations shown as the refill history).
 */
public class RefundResponse {

    @SerializedName("transactions")
    List<RefundHistory> transactions = new ArrayList<>();

    /**
     * Never null: a reply without records gives an empty list.
     */
    public List<RefundHistory> getTransactions() {
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        return transactions;
    }
}
