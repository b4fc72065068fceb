package com.evvolin.kiosoft2.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Languages the location supports, as names: "english", "french", "spanish".
 */
public class SupportLanguage {

    @SerializedName("data")
    private List<String> data = new ArrayList<>();

    /**
     * Never null: a reply without the list gives an empty one.
     */
    public List<String> getData() {
        return data == null ? new ArrayList<>() : data;
    }
}
