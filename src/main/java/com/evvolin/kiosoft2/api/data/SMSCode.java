package com.evvolin.kiosoft2.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the SMS-code probe. An empty message means the oldest API ("V0"); a message without
 * sms_status means "V1"; with sms_status ("open" or "close") it is "V2".
 */
public class SMSCode {

    @SerializedName("message")
    private String message;
    @SerializedName("sms_status")
    private String smsStatus;

    public String getMessage() {
        return message;
    }

    public String getSmsStatus() {
        return smsStatus;
    }
}
