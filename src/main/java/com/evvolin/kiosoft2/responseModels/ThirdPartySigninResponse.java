/*
 * Holds a sign-in reply as read by Gson, which fills the package-private fields from the JSON keys
 * named in @SerializedName. The getters only return those fields. The session part uses the same
 * keys as ThirdPartyRegisterResponse, with status and message added in front. Any key that is
 * absent from the reply, as most are in a 206 or error reply, leaves its field null. Callers
 * should therefore check status before trusting the other getters.
 */
package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a Google / Facebook / Atrium sign-in (callback API). status "200" carries the session;
 * any other status comes with a message. An HTTP 206 reply only carries user_id (the account has
 * no e-mail yet).
 */
public class ThirdPartySigninResponse {

    /**
     * Kept as text, so callers compare it with "200" as a string rather than a number.
     */
    @SerializedName("status")
    String status;
    /**
     * Gson accepts either the key "message" or the key "msg" for this field. If a reply carries
     * both, the one read later wins.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    String msg;
    @SerializedName("user_id")
    String userId;
    @SerializedName("email")
    String email;
    @SerializedName("phone")
    String phone;
    @SerializedName("account_number")
    String accountNo;
    @SerializedName("account_balance")
    String accountBalance;
    @SerializedName("token")
    String token;
    @SerializedName("autorefill")
    String autorefill;
    @SerializedName("bonus")
    String bonus;
    @SerializedName("referring")
    String referring;
    @SerializedName("referred")
    String referred;
    @SerializedName("account_referred")
    String accountReferred;
    @SerializedName("card_number")
    String cardNo;
    @SerializedName("card_balance")
    String cardBalance;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountReferred() {
        return accountReferred;
    }

    public String getAutorefill() {
        return autorefill;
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
}
