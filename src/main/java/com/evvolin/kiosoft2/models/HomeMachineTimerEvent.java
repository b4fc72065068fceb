package com.evvolin.kiosoft2.models;

import java.util.List;

/**
 * EventBus event for the home screen's cycle list: posted on every countdown tick (tag 1) and
 * when a cycle ends (tag 5); other tags (2: list reloaded, 14: restart the countdown of
 * {@link #getStatus()}) come from the home screen itself. Carries the current cycle list and the
 * machine the event is about.
 */
public class HomeMachineTimerEvent {

    private final int tag;
    private final List<RoomStatus> dataSet;
    private final RoomStatus status;

    public HomeMachineTimerEvent(int tag, List<RoomStatus> dataSet, RoomStatus status) {
        this.tag = tag;
        this.dataSet = dataSet;
        this.status = status;
    }

    public int getTag() {
        return tag;
    }

    public List<RoomStatus> getDataSet() {
        return dataSet;
    }

    public RoomStatus getStatus() {
        return status;
    }
}
