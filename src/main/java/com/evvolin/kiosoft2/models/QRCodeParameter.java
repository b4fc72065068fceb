package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * What the app shows back to a CleanPay machine as a QR code after paying: the values of the
 * machine's own code (serial, price, session), the paying user and a timestamp or amount. It is
 * serialised with Gson and then encrypted, so the keys below are what the machine reads.
 */
public class QRCodeParameter {

    @SerializedName("sn")
    private final String sn;
    @SerializedName("vp")
    private final String vp;
    @SerializedName("se")
    private final String se;
    @SerializedName("ui")
    private final String userId;
    @SerializedName("ts")
    private final String ts;

    public QRCodeParameter(String sn, String vp, String se, String userId, String ts) {
        this.sn = sn;
        this.vp = vp;
        this.se = se;
        this.userId = userId;
        this.ts = ts;
    }
}
