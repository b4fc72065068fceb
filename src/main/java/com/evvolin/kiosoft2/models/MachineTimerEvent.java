package com.evvolin.kiosoft2.models;

import java.util.List;
import java.util.Map;

/**
 * EventBus event for the cycle-status screen: the running cycles grouped by room key
 * ("prefix:room name") and the room keys in display order. Tag 1 is a countdown tick, tag 2 a
 * changed list (a cycle ended or the list was reloaded).
 */
public class MachineTimerEvent {

    private final int tag;
    private final Map<String, List<RoomStatus>> dataSet;
    private final List<String> parentList;

    public MachineTimerEvent(int tag, Map<String, List<RoomStatus>> dataSet, List<String> parentList) {
        this.tag = tag;
        this.dataSet = dataSet;
        this.parentList = parentList;
    }

    public int getTag() {
        return tag;
    }

    public Map<String, List<RoomStatus>> getDataSet() {
        return dataSet;
    }

    public List<String> getParentList() {
        return parentList;
    }
}
