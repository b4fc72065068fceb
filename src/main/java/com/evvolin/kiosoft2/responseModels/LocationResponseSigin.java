/*
 * Parses the same shape of location reply as LocationResponse: status, src, version, a room list
 * and a nested Location whose string settings are exposed through pass-through getters. Each
 * delegating getter dereferences location without a check, so a reply missing that object makes
 * them throw NullPointerException. Rooms here are non-static inner objects with no ordering or
 * setters, and points are read without a fallback value.
 */
package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationResponseSigin {
    @SerializedName("status")
    private String status;
    @SerializedName("src")
    private String src;
    /**
     * Package-private, but Gson still fills it through reflection from laundry_portal_version.
     */
    @SerializedName("laundry_portal_version")
    String laundryPortalVersion;
    @SerializedName("location")
    private Location location;
    /**
     * Null when the rooms key is absent; entries keep the server's order because Room here defines
     * no comparison.
     */
    @SerializedName("rooms")
    private List<Room> rooms;

    /**
     * Reads location, then points, then open with no guard, so both nested objects must be
     * present; if either is missing it throws NullPointerException instead of returning a default.
     */
    public String getPointsOpen() {
        return location.points.getOpen();
    }

    public String getSrc() {
        return src;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public String getLaundryPortalVersion() {
        return laundryPortalVersion;
    }

    public String getBtCapability() {
        return location.getBtCapability();
    }

    /**
     * Returns machine_selection_method, read via Location's getSelectionMethode.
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
     * Non-static inner class with only getters, so instances come from parsing. Each instance
     * carries a hidden reference to its enclosing LocationResponseSigin, which Java serialization
     * of a Room would also have to write.
     */
    public class Room implements Serializable {
        @SerializedName("room_name")
        String roomName;
        @SerializedName("id")
        String roomId;
        /**
         * The id and room_id keys fill two separate fields; roomIdTrue holds the room_id value.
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

        /**
         * Prints all three fields, showing an unset one as null, for example Room{roomName='null',
         * roomId='3', roomIdTrue='9'}.
         */
        @Override
        public String toString() {
            return "Room{" +
                    "roomName='" + roomName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomIdTrue='" + roomIdTrue + '\'' +
                    '}';
        }
    }

    /**
     * Inner class filled by Gson from the location object; every flag and id stays a string, so
     * comparisons are textual.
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
         * Stays null when the points key is absent, a case getPointsOpen does not handle.
         */
        @SerializedName("points")
        Points points;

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

        /**
         * setServiceOnly and setEncryption are the only setters here; this Location offers no way
         * to set points after parsing.
         */
        public void setEncryption(String encryption) {
            this.encryption = encryption;
        }

        /**
         * Needs an enclosing Location instance; open is kept as a string with no default.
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

}
