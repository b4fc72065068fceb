package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the reader-telemetry calls: the upload token (status_code 200 = token issued) and the
 * machine type of a machine (status 200; machine_type 2 needs no further set-up).
 */
public class UploadReaderInfo {

    @SerializedName("status")
    private int status;
    @SerializedName("status_code")
    private int status_code;
    @SerializedName("machine_type")
    private int machine_type;
    @SerializedName("token")
    private String token;

    public int getStatus() {
        return status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getMachine_type() {
        return machine_type;
    }

    public String getToken() {
        return token;
    }
}
