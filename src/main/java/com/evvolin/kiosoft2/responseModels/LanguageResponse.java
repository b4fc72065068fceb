package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Languages the location supports, as names: "english", "french", "spanish".
 */
public class LanguageResponse {

    @SerializedName("lang")
    String[] lang = new String[0];

    /**
     * Never null: a reply without the list gives an empty array.
     */
    public String[] getLang() {
        return lang == null ? new String[0] : lang;
    }
}
