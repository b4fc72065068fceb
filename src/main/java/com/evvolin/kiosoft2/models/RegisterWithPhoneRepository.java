package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to registering with a phone number, or to binding a phone number to an account: on
 * success it only carries a message.
 */
public class RegisterWithPhoneRepository {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
