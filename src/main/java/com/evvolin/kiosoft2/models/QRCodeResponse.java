package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Contents of a machine's payment QR code (CleanPay), after decryption: the machine serial
 * number, the vend price in cents (a numeric string), the session value and the machine's
 * Bluetooth name.
 */
public class QRCodeResponse {

    @SerializedName("sn")
    private String sn;
    @SerializedName("vp")
    private String vp;
    @SerializedName("se")
    private String se;
    @SerializedName("bt")
    private String bt;

    public String getSn() {
        return sn;
    }

    public String getVp() {
        return vp;
    }

    public String getSe() {
        return se;
    }

    public String getBt() {
        return bt;
    }
}
