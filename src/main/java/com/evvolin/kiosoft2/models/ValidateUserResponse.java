package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Generic {status, message} reply: form validation before registering, and deleting or renaming
 * a sub-account (status 200 = done).
 */
public class ValidateUserResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
