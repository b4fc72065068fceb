package com.evvolin.kiosoft2.responseModels;

import com.evvolin.kiosoft2.models.TransactionHistory;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's refills, oldest first.
 */
public class TransactionResponse {

    @SerializedName("transactions")
    List<TransactionHistory> transactions = new ArrayList<>();

    /**
     * Never null: a reply without records gives an empty list.
     */
    public List<TransactionHistory> getTransactions() {
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        return transactions;
    }
}
