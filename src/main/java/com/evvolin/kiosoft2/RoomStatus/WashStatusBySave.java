package com.evvolin.kiosoft2.RoomStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved machine states of one user (see {@link SpUtils}). Also posted on the EventBus when
 * it changes, so that the notification timers are set again.
 */
public class WashStatusBySave {

    private List<WashStatus> washStatusList = new ArrayList<>();

    public WashStatusBySave() {
    }

    /**
     * Never null; changes to the returned list change this object.
     */
    public List<WashStatus> getWashStatusList() {
        if (washStatusList == null) {
            washStatusList = new ArrayList<>();
        }
        return washStatusList;
    }

    public void setWashStatusList(List<WashStatus> washStatusList) {
        this.washStatusList = washStatusList;
    }
}
