package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the legacy registration form.
 */
public class RegisterResponse {

    @SerializedName(value = "message", alternate = {"msg"})
    String msg;

    public String getMsg() {
        return msg;
    }
}
