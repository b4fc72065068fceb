package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * One announcement in full: title, last update time and text.
 */
public class DetailMessageResponse {

    @SerializedName("title")
    String title;
    @SerializedName("updated_time")
    String updated_time;
    @SerializedName("body")
    String body;

    public String getTitle() {
        return title;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getBody() {
        return body;
    }
}
