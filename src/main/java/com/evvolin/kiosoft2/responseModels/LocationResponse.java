/*
 * Describes a location lookup reply. Gson fills the top-level status, src, version and room list,
 * plus a nested Location object that holds the site's settings as strings. Most outer getters
 * delegate to that Location, so they assume the reply contained a location object; without one,
 * each delegating getter throws NullPointerException. Rooms arrive as a separate list that can be
 * sorted by name, and points sit one level deeper, reached only through getPointsOpen.
 */
package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("src")
    private String src;

    /**
     * Guards only the points level: when points is missing it returns "0", otherwise it returns
     * whatever open holds, which may itself be null; a missing location still throws
     * NullPointerException.
     */
    public String getPointsOpen() {
        return location.points == null ? "0" : location.points.getOpen();
    }

    /**
     * Package-private, but Gson sets fields by reflection, so it is still filled from
     * laundry_portal_version.
     */
    @SerializedName("laundry_portal_version")
    String laundryPortalVersion;
    @SerializedName("location")
    private Location location;
    /**
     * Null when the rooms key is absent; otherwise in server order until a caller sorts it with
     * the Room natural ordering.
     */
    @SerializedName("rooms")
    private List<Room> rooms;

    public String getSrc() {
        return src;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public String getLaundryPortalVersion() {
        return laundryPortalVersion;
    }

    /**
     * Like the other pass-through getters below, reads straight from the nested location object
     * with no null check or default.
     */
    public String getBtCapability() {
        return location.getBtCapability();
    }

    /**
     * Returns the machine_selection_method value, read through Location's getSelectionMethode.
     */
    public String getMethod() {
        return location.getSelectionMethode();
    }

    public String getLocationId() {
        return location.getLocationId();
    }

    public String getZipCode() {
        return location.getZipCode();
    }


    public String getUln() {
        return location.getUln();
    }

    public String getMobilCapability() {
        return location.getMobilCapability();
    }

    public String getDeviceType() {
        return location.getDeviceType();
    }

    public String getEncryption() {
        return location.getEncryption();
    }

    public String getOffline() {
        return location.getOffline();
    }

    public String getHideRefund() {
        return location.getHideRefund();
    }

    public String getBonusAbility() {
        return location.getBonusAbility();
    }

    public String getLocationName() {
        return location.getLocationName();
    }

    public String getGoogleAbility() {
        return location.getGoogleAbility();
    }

    public String getFacebookAbility() {
        return location.getFacebookAbility();
    }

    public String getReferalAbility() {
        return location.getReferalAbility();
    }

    public String getSmsAbility() {
        return location.getSmsAbility();
    }

    public String getServiceOnly() {
        return location.getServiceOnly();
    }

    public String getSiteCode() {
        return location.getSiteCode();
    }

    /**
     * Non-static inner class built by Gson from the location JSON object. Every setting, flags
     * included, arrives as a string, so callers compare or parse text rather than booleans.
     */
    public class Location {
        @SerializedName("machine_selection_method")
        String selectionMethode;
        @SerializedName("location_id")
        String locationId;
        @SerializedName("sitecode")
        String siteCode;
        @SerializedName("zipcode")
        String zipCode;
        @SerializedName("bluetooth_capability")
        String btCapability;
        @SerializedName("uln")
        String uln;
        @SerializedName("hide_refund")
        String hideRefund;
        @SerializedName("mobile_compatibility")
        String mobilCapability;
        @SerializedName("device_type")
        String deviceType;
        @SerializedName("encryption")
        String encryption;
        @SerializedName("offline")
        String offline;
        @SerializedName("bonus_ability")
        String bonusAbility;
        @SerializedName("location_name")
        String locationName;
        @SerializedName("google_ability")
        String googleAbility;
        @SerializedName("facebook_ability")
        String facebookAbility;
        @SerializedName("referal_ability")
        String referalAbility;
        @SerializedName("sms_ability")
        String smsAbility;
        @SerializedName("service_only")
        String serviceOnly;
        /**
         * A nested object that stays null when the key is absent, which is why the outer
         * getPointsOpen checks it.
         */
        @SerializedName("points")
        Points points;

        public Points getPoints() {
            return points;
        }

        /**
         * setPoints, setServiceOnly and setEncryption are the only setters, so these three values
         * can be replaced after parsing while the rest keep what Gson filled.
         */
        public void setPoints(Points points) {
            this.points = points;
        }

        public String getSelectionMethode() {
            return selectionMethode;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getSiteCode() {
            return siteCode;
        }

        public String getBtCapability() {
            return btCapability;
        }

        public String getUln() {
            return uln;
        }

        public String getHideRefund() {
            return hideRefund;
        }

        public String getMobilCapability() {
            return mobilCapability;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getEncryption() {
            return encryption;
        }

        public String getOffline() {
            return offline;
        }

        public String getBonusAbility() {
            return bonusAbility;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getGoogleAbility() {
            return googleAbility;
        }

        public String getFacebookAbility() {
            return facebookAbility;
        }

        public String getReferalAbility() {
            return referalAbility;
        }

        public String getSmsAbility() {
            return smsAbility;
        }

        public String getServiceOnly() {
            return serviceOnly;
        }

        public void setServiceOnly(String serviceOnly) {
            this.serviceOnly = serviceOnly;
        }

        public void setEncryption(String encryption) {
            this.encryption = encryption;
        }

        /**
         * An inner class of an inner class, so it needs an enclosing Location instance; it holds
         * the open value as a string.
         */
        public class Points {
            @SerializedName("open")
            String open;

            public String getOpen() {
                return open;
            }

            public void setOpen(String open) {
                this.open = open;
            }
        }
    }


    /**
     * Static nested and Serializable, so a Room can be created on its own and written with Java
     * serialization; its natural ordering is by name.
     */
    public static class Room implements Serializable, Comparable<Room> {
        @SerializedName("room_name")
        String roomName;
        @SerializedName("id")
        String roomId;
        /**
         * Keeps two identifiers: the id key fills roomId and the room_id key fills roomIdTrue, and
         * the two values may differ.
         */
        @SerializedName("room_id")
        String roomIdTrue;

        public String getRoomName() {
            return roomName;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomIdTrue() {
            return roomIdTrue;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomIdTrue(String roomIdTrue) {
            this.roomIdTrue = roomIdTrue;
        }

        /**
         * Debug text with all three fields, for example Room{roomName='A', roomId='1',
         * roomIdTrue='7'}.
         */
        @Override
        public String toString() {
            return "Room{" +
                    "roomName='" + roomName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomIdTrue='" + roomIdTrue + '\'' +
                    '}';
        }

        /**
         * Orders rooms by name ignoring case, so "laundry B" sorts after "Laundry a" because 'b'
         * follows 'a'. Equal names with different ids compare as 0, and a null roomName on either
         * side throws NullPointerException.
         */
        @Override
        public int compareTo(Room o) {
            return roomName.compareToIgnoreCase(o.roomName);
        }
    }

}
