/*
 * Carries a balance lookup reply: Gson fills the string fields from the listed JSON keys, and the
 * two balance values are nullable because they may be absent.
 */
package com.evvolin.kiosoft2.responseModels;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class BalanceResponse {

    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("account_number")
    String acntNumber;
    @SerializedName("bonus_balance")
    @Nullable
    String bonusBalance;
    @SerializedName("credit_balance")
    @Nullable
    String creditBalance;

    public String getAcntNumber() {
        return acntNumber;
    }

    /**
     * Returns null when bonus_balance was not in the reply; the value is still a string, so it
     * must be parsed before any arithmetic.
     */
    public @Nullable
    String getBonusBalance() {
        return bonusBalance;
    }

    /**
     * Follows the same nullable rule as the bonus balance.
     */
    public @Nullable
    String getCreditBalance() {
        return creditBalance;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
