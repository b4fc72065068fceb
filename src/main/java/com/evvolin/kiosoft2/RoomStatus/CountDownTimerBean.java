/*
 * Holds a countdown's accumulated time and a pause flag, with getters, setters and a string form
 * for logging; nothing here runs a timer, so callers set and read both values themselves.
 */
package com.evvolin.kiosoft2.RoomStatus;

public class CountDownTimerBean {
    private long totalTime;//累计倒计时
    private boolean isPause = true;//暂停状态标志，默认为暂停

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "CountDownTimerBean{" +
                "totalTime=" + totalTime +
                ", isPause=" + isPause +
                '}';
    }

    public CountDownTimerBean(long totalTime, boolean isPause) {
        this.totalTime = totalTime;
        this.isPause = isPause;
    }

    /**
     * Leaves totalTime at 0 and keeps isPause at its field default of true.
     */
    public CountDownTimerBean() {
    }


}
