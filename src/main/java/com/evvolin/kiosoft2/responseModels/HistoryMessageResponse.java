package com.evvolin.kiosoft2.responseModels;

import com.evvolin.kiosoft2.models.HistoryItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the announcement list.
 */
public class HistoryMessageResponse {

    @SerializedName("msgs")
    ArrayList<MsgsBean> msgs = new ArrayList<>();

    /**
     * Never null: a page without announcements gives an empty list.
     */
    public ArrayList<MsgsBean> getMsgs() {
        if (msgs == null) {
            msgs = new ArrayList<>();
        }
        return msgs;
    }

    /**
     * An announcement row: its id (to open the detail), title and last update time.
     */
    public static class MsgsBean implements HistoryItem {

        @SerializedName("id")
        String id;
        @SerializedName("title")
        String title;
        @SerializedName("updated_time")
        String updated_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        @Override
        public int getItemType() {
            return TYPE_ENTRY;
        }
    }
}
