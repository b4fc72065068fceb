package com.evvolin.kiosoft2.RoomStatus;

/**
 * One row of the room-status grid: a machine, or the title row of a machine group. type is the
 * group: 1 washers, 2 dryers, 3 vending APIs, 4 vending machines, 5 ultra pulses, 6 games,
 * 7 universal pulses. A title row has an empty label id and a non-empty title. lefttime is the
 * remaining time in seconds as the server sent it, counted from responseTime (epoch ms of the
 * reply); isSub tells that the user subscribed to the machine's end-of-cycle notification.
 */
public class WasherBean {

    public static final int TYPE_WASHER = 1;
    public static final int TYPE_DRYER = 2;
    public static final int TYPE_VENDING_API = 3;
    public static final int TYPE_VENDING_MACHINE = 4;
    public static final int TYPE_ULTRA_PULSE = 5;
    public static final int TYPE_GAME = 6;
    public static final int TYPE_UNIVERSAL_PULSE = 7;

    public String lableid;
    public String status;
    public String lefttime;
    public String statusText;
    public boolean isSub;
    public long responseTime;
    public int type;
    public String title;
    public String subType;

    public WasherBean(String lableid, String status, String lefttime, String statusText, boolean isSub,
                      long responseTime, int type, String title, String subType) {
        this.lableid = lableid;
        this.status = status;
        this.lefttime = lefttime;
        this.statusText = statusText;
        this.isSub = isSub;
        this.responseTime = responseTime;
        this.type = type;
        this.title = title;
        this.subType = subType;
    }

    public long getResponseTime() {
        return responseTime;
    }

    /**
     * True for the title row of a group.
     */
    public boolean isTitle() {
        return title != null && !title.isEmpty();
    }
}
