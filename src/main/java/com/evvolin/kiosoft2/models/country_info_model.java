package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the bundled country.json: display name, dialling code as a numeric string (1, 63,
 * ...) and the ISO short code sent as "country".
 */
public class country_info_model {

    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    @SerializedName("short_code")
    private String short_code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getShort_code() {
        return short_code;
    }
}
