package com.evvolin.kiosoft2.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Vendor lookup of the washboard and value-code servers. The URLs are scheme plus host with no
 * trailing slash; the caller appends ":" and the port.
 */
public class WashboardUrl {

    @SerializedName("washboard_url")
    private String washboardUrl;
    @SerializedName("washboard_port")
    private String washboardPort;
    @SerializedName("value_code_url")
    private String valueCodeUrl;
    @SerializedName("value_code_port")
    private String valueCodePort;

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
