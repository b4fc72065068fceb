package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to setting the user's language (callback API). The status is only logged, so it is kept
 * as text, whatever form the server sends it in.
 */
public class SelectLanguageResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
