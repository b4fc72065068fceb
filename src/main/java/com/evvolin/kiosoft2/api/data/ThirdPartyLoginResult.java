/*
 * Gson fills this sign-in reply from JSON by the @SerializedName keys and leaves a field null when
 * its key is absent. The getters return each value unchanged, and every field is a String, even
 * the balances.
 */
package com.evvolin.kiosoft2.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a Google / Facebook / Atrium sign-in. status "200" carries the session like an
 * e-mail sign-in; "206" means the account has no e-mail yet and only user_id is set; any other
 * status comes with a message to show.
 */
public class ThirdPartyLoginResult {

    /**
     * Kept as a String, so callers compare it with "200" or "206" as text rather than as a number.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("user_id")
    private String userID;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("account_number")
    private String accountNo;
    @SerializedName("account_balance")
    private String accountBalance;
    @SerializedName("token")
    private String token;
    /**
     * The JSON key is "autorefill" in lower case. The Java field can be renamed freely, but
     * changing this key stops the value from being read.
     */
    @SerializedName("autorefill")
    private String autoRefill;
    @SerializedName("bonus")
    private String bonus;
    @SerializedName("referring")
    private String referring;
    @SerializedName("referred")
    private String referred;
    @SerializedName("account_referred")
    private String accountReferred;
    @SerializedName("card_number")
    private String cardNo;
    @SerializedName("card_balance")
    private String cardBalance;

    /**
     * Returned raw and possibly null, so a caller that parses it as a number must handle null or
     * empty text itself.
     */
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

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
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

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }
}
