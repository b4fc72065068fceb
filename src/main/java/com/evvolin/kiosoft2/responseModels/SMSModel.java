/*
 * Holds the reply to an SMS request: Gson maps status, message and sms_status into strings, and
 * setters let code build or adjust one by hand.
 */
package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

public class SMSModel {

    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    /**
     * A second status taken from the sms_status key, independent of the top-level status field.
     */
    @SerializedName("sms_status")
    String sms_status;

    public String getMessage() {
        return message;
    }

    public String getSms_status() {
        return sms_status;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSms_status(String sms_status) {
        this.sms_status = sms_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
