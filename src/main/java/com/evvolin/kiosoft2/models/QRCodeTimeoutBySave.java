package com.evvolin.kiosoft2.models;

/**
 * The last paid CleanPay QR code, saved (ConfigManager) so that it can be shown again from the
 * history while it is valid. timeoutStart is the server time of the payment, timeoutEnd the
 * server time it was last checked at; the code is valid while less than {@link #TIMEOUT} ms lie
 * between the payment and now. transTime is the time of the history record it belongs to.
 */
public class QRCodeTimeoutBySave {

    /** How long a paid QR code may be shown again, in ms. */
    public static final long TIMEOUT = 5 * 60 * 1000L;

    private String userId;
    private long timeoutStart;
    private long timeoutEnd;
    private String transTime;
    private String sn;
    private String vp;
    private String se;
    private String ts;

    public QRCodeTimeoutBySave(String userId, long timeoutStart, String transTime) {
        this.userId = userId;
        this.timeoutStart = timeoutStart;
        this.timeoutEnd = timeoutStart;
        this.transTime = transTime;
    }

    public String getUserId() {
        return userId;
    }

    public long getTimeoutStart() {
        return timeoutStart;
    }

    public long getTimeoutEnd() {
        return timeoutEnd;
    }

    public void setTimeoutEnd(long timeoutEnd) {
        this.timeoutEnd = timeoutEnd;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVp() {
        return vp;
    }

    public void setVp(String vp) {
        this.vp = vp;
    }

    public String getSe() {
        return se;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "QRCodeTimeoutBySave{" +
                "userId='" + userId + '\'' +
                ", timeoutStart=" + timeoutStart +
                ", timeoutEnd=" + timeoutEnd +
                ", transTime='" + transTime + '\'' +
                ", sn='" + sn + '\'' +
                ", vp='" + vp + '\'' +
                ", se='" + se + '\'' +
                ", ts='" + ts + '\'' +
                '}';
    }
}
