/*
 * Target of a Gson parse of the room status reply. data holds seven machine lists keyed by their
 * JSON names, and every field starts as an empty list or object. Missing keys therefore leave
 * empty defaults, while an explicit JSON null can still set a list to null. getData repairs a null
 * data object but not the lists, so readers check each list for null. Dryers use their own bean
 * type, which has the same fields as WashersBean.
 */
package com.evvolin.kiosoft2.RoomStatus;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of every machine of one room, by group. Each machine carries its label id, state
 * ("Available", "In Use", "Finished", anything else is out of order), the remaining time in
 * seconds, a display text of the state and an optional sub type.
 */
public class RoomStatesBean {

    /**
     * Starts non-null; getData covers a reply that sets it to null.
     */
    @SerializedName("data")
    private DataBean data = new DataBean();

    /**
     * Never null: a reply without data gives empty groups.
     */
    public DataBean getData() {
        // Covers a reply with "data": null, so callers can read the groups without a check.
        if (data == null) {
            data = new DataBean();
        }
        return data;
    }

    public static class DataBean {

        /**
         * Each default applies only when the key is absent; a JSON null for the key leaves the
         * field null.
         */
        @SerializedName("washers")
        private List<WashersBean> washers = new ArrayList<>();
        @SerializedName("dryers")
        private List<DryersBean> dryers = new ArrayList<>();
        @SerializedName("vending_machines")
        private List<WashersBean> vending_machines = new ArrayList<>();
        @SerializedName("games")
        private List<WashersBean> games = new ArrayList<>();
        @SerializedName("vending_apis")
        private List<WashersBean> vending_apis = new ArrayList<>();
        @SerializedName("ultra_pulse")
        private List<WashersBean> ultra_pulse = new ArrayList<>();
        @SerializedName("universal_pulses")
        private List<WashersBean> universal_pulses = new ArrayList<>();

        public List<WashersBean> getWashers() {
            return washers;
        }

        public List<DryersBean> getDryers() {
            return dryers;
        }

        public List<WashersBean> getVending_machines() {
            return vending_machines;
        }

        public List<WashersBean> getGames() {
            return games;
        }

        public List<WashersBean> getVending_apis() {
            return vending_apis;
        }

        public List<WashersBean> getUltra_pulse() {
            return ultra_pulse;
        }

        public List<WashersBean> getUniversal_pulses() {
            return universal_pulses;
        }

        /**
         * A machine of any group but the dryers.
         */
        public static class WashersBean {

            @SerializedName("label_id")
            private String label_id;
            /**
             * Filled from either the "status" key or the "satus" key.
             */
            @SerializedName(value = "status", alternate = {"satus"})
            private String satus;
            /**
             * Kept as text, so a reader must parse it and decide what to do with an empty or
             * non-numeric value.
             */
            @SerializedName("left_time")
            private String left_time;
            @SerializedName("status_text")
            private String status_text;
            @SerializedName("sub_type")
            private String sub_type;

            public String getLabel_id() {
                return label_id;
            }

            public String getSatus() {
                return satus;
            }

            public String getLeft_time() {
                return left_time;
            }

            public String getStatus_text() {
                return status_text;
            }

            public String getSub_type() {
                return sub_type;
            }
        }

        /**
         * A dryer.
         */
        public static class DryersBean {

            @SerializedName("label_id")
            private String label_id;
            /**
             * Same alternate key as in WashersBean, so dryers accept both spellings as well.
             */
            @SerializedName(value = "status", alternate = {"satus"})
            private String satus;
            @SerializedName("left_time")
            private String left_time;
            @SerializedName("status_text")
            private String status_text;
            @SerializedName("sub_type")
            private String sub_type;

            public String getLabel_id() {
                return label_id;
            }

            public String getSatus() {
                return satus;
            }

            public String getLeft_time() {
                return left_time;
            }

            public String getStatus_text() {
                return status_text;
            }

            public String getSub_type() {
                return sub_type;
            }
        }
    }
}
