package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Vendor lookup of the washboard API key.
 */
public class WashboardKeyResponse {

    @SerializedName("washboard_api_key")
    String washboardApiKey;

    public String getWashboardApiKey() {
        return washboardApiKey;
    }
}
