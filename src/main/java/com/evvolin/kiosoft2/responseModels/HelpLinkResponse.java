package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Address of the help page the help screen loads.
 */
public class HelpLinkResponse {

    @SerializedName("link_url")
    String link_url;

    public String getLink_url() {
        return link_url;
    }
}
