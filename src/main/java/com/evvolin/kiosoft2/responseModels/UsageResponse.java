package com.evvolin.kiosoft2.responseModels;

import com.evvolin.kiosoft2.models.UsageHistory;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's machine uses, oldest first.
 */
public class UsageResponse {

    @SerializedName("usageHistories")
    List<UsageHistory> usageHistories = new ArrayList<>();

    /**
     * Never null: a reply without records gives an empty list.
     */
    public List<UsageHistory> getUsageHistories() {
        if (usageHistories == null) {
            usageHistories = new ArrayList<>();
        }
        return usageHistories;
    }
}
