/*
 * Holds the server's reply to an auto-refill request. Gson fills the string fields from the named
 * JSON keys, and plain getters read them back.
 */
package com.evvolin.kiosoft2.responseModels;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class AutoRefillResponse {

    @SerializedName("status")
    String status;
    @SerializedName("account_balance")
    String acntBalance;
    /**
     * Marked nullable because the refill_amount key may be absent, so callers must check it before
     * parsing it.
     */
    @SerializedName("refill_amount")
    @Nullable
    String refillAmount;
    @SerializedName("message")
    String message;


    /**
     * Also nullable, so a reply without account_balance yields null here.
     */
    public
    @Nullable
    String getAcntBalance() {
        return acntBalance;
    }

    public String getMessage() {
        return message;
    }

    public String getRefillAmount() {
        return refillAmount;
    }

    public String getStatus() {
        return status;
    }
}
