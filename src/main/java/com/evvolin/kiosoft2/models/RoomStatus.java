package com.evvolin.kiosoft2.models;

/**
 * A machine cycle the user started, kept in the home screen's "my cycles" list and saved as
 * Gson JSON with it. It names the machine (location uln, room, label id, BLE name, serial,
 * firmware version, machine id, washer or dryer, reader manufacturer and type) and holds the
 * remaining time in ms. inHour marks a finished cycle that stays listed for one more hour
 * (its remaining time then counts down that hour); showName tells the room title to show the
 * room's name rather than its number.
 */
public class RoomStatus {

    private String uln;
    private String roomId;
    private String labelId;
    private String roomName;
    private String deviceName;
    private String serialNumber;
    private String version;
    private String machineId;
    private boolean dryer;
    private boolean inHour;
    private boolean showName;
    private long remainingTime;
    private String machine_manufacturer;
    private String machine_type;

    public String getUln() {
        return uln;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVersion() {
        return version;
    }

    public String getMachineId() {
        return machineId;
    }

    public boolean isDryer() {
        return dryer;
    }

    public boolean isInHour() {
        return inHour;
    }

    public void setInHour(boolean inHour) {
        this.inHour = inHour;
    }

    public boolean isShowName() {
        return showName;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getMachine_manufacturer() {
        return machine_manufacturer;
    }

    public void setMachine_manufacturer(String machine_manufacturer) {
        this.machine_manufacturer = machine_manufacturer;
    }

    public String getMachine_type() {
        return machine_type;
    }

    public void setMachine_type(String machine_type) {
        this.machine_type = machine_type;
    }
}
