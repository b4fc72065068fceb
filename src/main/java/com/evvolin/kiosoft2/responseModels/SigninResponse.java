/*
 * Gson fills each field below from the sign-in reply by the key in its annotation, and every
 * getter returns the stored string as it is, so a key missing from the reply leaves its getter
 * returning null.
 */
package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Session of an e-mail / password sign-in (callback API). Same keys as api.data.AccountInfo;
 * every value stays the raw string of the reply.
 */
public class SigninResponse {

    /**
     * The annotation, not the field name, decides which JSON key fills a field, so renaming a
     * field leaves parsing unchanged.
     */
    @SerializedName("user_id")
    String userId;
    @SerializedName("user_level")
    String userLevel;
    @SerializedName("account_number")
    String accountNo;
    /**
     * Balances stay text, so callers must parse them and handle a null or non-numeric value
     * themselves.
     */
    @SerializedName("account_balance")
    String accountBalance;
    @SerializedName("token")
    String token;
    @SerializedName("card_number")
    String cardNo;
    @SerializedName("card_balance")
    String cardBalance;
    @SerializedName("bonus")
    String bonus;
    @SerializedName("referring")
    String referring;
    @SerializedName("referred")
    String referred;
    @SerializedName("account_referred")
    String accountReferred;
    @SerializedName("phone")
    String phone;
    /**
     * The key is written as one word, while the field uses camel case.
     */
    @SerializedName("autorefill")
    String autoRefill;

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountReferred() {
        return accountReferred;
    }

    public String getAutoRefill() {
        return autoRefill;
    }

    public String getBonus() {
        return bonus;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferred() {
        return referred;
    }

    public String getReferring() {
        return referring;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returned raw, with no mapping to a numeric level.
     */
    public String getUserLevel() {
        return userLevel;
    }
}
