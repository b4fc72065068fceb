package com.evvolin.kiosoft2.RoomStatus;

/**
 * The saved state of one machine on the room-status screen: whether the user subscribed to its
 * "will complete soon" notification (book), its remaining time in ms at the last refresh and the
 * time it ends (epoch ms). customId is "locationId_roomNumber_labelId". obsolete marks an entry
 * that may be dropped (not subscribed any more, or ended).
 */
public class WashStatus {

    private String label_id;
    private long left_time;
    private boolean book;
    private String customId;
    private long endTime;
    private String roomName;
    private String roomId;
    private boolean obsolete;

    public WashStatus(String labelId, long leftTime, boolean book, String customId, long endTime,
                      String roomName, String roomNumber) {
        this.label_id = labelId;
        this.left_time = leftTime;
        this.book = book;
        this.customId = customId;
        this.endTime = endTime;
        this.roomName = roomName;
        this.roomId = roomNumber;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLeft_time(long left_time) {
        this.left_time = left_time;
    }

    public boolean getBook() {
        return book;
    }

    public void setBook(boolean book) {
        this.book = book;
    }

    /**
     * Never null, because callers compare with it.
     */
    public String getCustomId() {
        return customId == null ? "" : customId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * The room number the machine is in.
     */
    public String getRoomId() {
        return roomId;
    }

    public boolean isObsolete() {
        return obsolete;
    }

    public void setObsolete(boolean obsolete) {
        this.obsolete = obsolete;
    }
}
