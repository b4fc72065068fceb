package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Vendor lookup of the washboard and value-code servers (callback API; the repository reads the
 * same reply as api.data.WashboardUrl). URLs are scheme plus host without a trailing slash.
 */
public class WashboardUrlResponse {

    @SerializedName("washboard_url")
    String washboardUrl;
    @SerializedName("washboard_port")
    String washboardPort;
    @SerializedName("value_code_url")
    String valueCodeUrl;
    @SerializedName("value_code_port")
    String valueCodePort;

    public String getValueCodePort() {
        return valueCodePort;
    }

    public String getValueCodeUrl() {
        return valueCodeUrl;
    }

    public String getWashboardPort() {
        return washboardPort;
    }

    public String getWashboardUrl() {
        return washboardUrl;
    }
}
