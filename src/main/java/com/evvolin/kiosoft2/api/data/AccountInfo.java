/*
 * Carries account details that Gson fills from JSON under snake_case keys, and that Android passes
 * between components as a Parcelable. Every field is a String, so numbers such as balances and
 * flags such as autorefill stay as text, and a key missing from the JSON leaves its field null.
 * writeToParcel and the private Parcel constructor handle the same fields in the same sequence,
 * and CREATOR connects the two for the framework.
 */
package com.evvolin.kiosoft2.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class AccountInfo implements Parcelable {
    
    /**
     * The annotation names the JSON key; the Java field name does not have to match, as with
     * account_number mapped to accountNo.
     */
    @SerializedName("user_id")              private String userId;
    @SerializedName("user_level")           private String userLevel;
    @SerializedName("account_number")       private String accountNo;
    @SerializedName("account_balance")      private String accountBalance;
    @SerializedName("zipcode")              private String zipcode;
    @SerializedName("token")                private String token;
    /**
     * The server's "message" key lands here and is returned by getMsg.
     */
    @SerializedName("message")              private String msg;
    @SerializedName("card_number")          private String cardNo;
    @SerializedName("card_balance")         private String cardBalance;
    @SerializedName("bonus")                private String bonus;
    @SerializedName("referring")            private String referring;
    @SerializedName("referred")             private String referred;
    @SerializedName("account_referred")     private String accountReferred;
    @SerializedName("phone")                private String phone;
    @SerializedName("autorefill")           private String autoRefill;
    
    /**
     * Getters return the stored text as it is, including null when the JSON omitted the key.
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
    
    public String getMsg() {
        return msg;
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
    
    public String getUserLevel() {
        return userLevel;
    }
    
    public String getZipcode() {
        return zipcode;
    }
    
    /**
     * Setters store the value without parsing or validation; a balance is kept exactly as the
     * given string.
     */
    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
    
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
    
    public void setAccountReferred(String accountReferred) {
        this.accountReferred = accountReferred;
    }
    
    public void setAutoRefill(String autoRefill) {
        this.autoRefill = autoRefill;
    }
    
    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
    
    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }
    
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public void setReferred(String referred) {
        this.referred = referred;
    }
    
    public void setReferring(String referring) {
        this.referring = referring;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
    
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
    
    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors, since every field is a plain
        // string.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data has no field names, so this sequence must match the reads in the Parcel
        // constructor; a new field has to go into both at the same position, or every later value
        // is shifted into the wrong field.
        dest.writeString(this.userId);
        dest.writeString(this.userLevel);
        dest.writeString(this.accountNo);
        dest.writeString(this.accountBalance);
        dest.writeString(this.zipcode);
        dest.writeString(this.token);
        dest.writeString(this.msg);
        dest.writeString(this.cardNo);
        dest.writeString(this.cardBalance);
        dest.writeString(this.bonus);
        dest.writeString(this.referring);
        dest.writeString(this.referred);
        dest.writeString(this.accountReferred);
        dest.writeString(this.phone);
        dest.writeString(this.autoRefill);
    }
    
    /**
     * Only CREATOR calls this. Because there is no no-argument constructor, Gson creates instances
     * without running any constructor and then sets the fields by reflection.
     */
    private AccountInfo(Parcel in) {
        // readString returns null where writeString was given null, so fields that were missing in
        // the JSON stay null after the round trip.
        this.userId = in.readString();
        this.userLevel = in.readString();
        this.accountNo = in.readString();
        this.accountBalance = in.readString();
        this.zipcode = in.readString();
        this.token = in.readString();
        this.msg = in.readString();
        this.cardNo = in.readString();
        this.cardBalance = in.readString();
        this.bonus = in.readString();
        this.referring = in.readString();
        this.referred = in.readString();
        this.accountReferred = in.readString();
        this.phone = in.readString();
        this.autoRefill = in.readString();
    }
    
    /**
     * The framework looks this field up by the name CREATOR to rebuild instances, so it must stay
     * public, static and named exactly this.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }
        
        @Override
        public AccountInfo[] newArray(int size) {
            // The array is only allocated; every slot is null until the framework fills it.
            return new AccountInfo[size];
        }
    };
}
