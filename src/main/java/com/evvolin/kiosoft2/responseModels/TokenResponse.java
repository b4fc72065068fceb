package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * A machine token for a BLE vend: hex text of at least 10 bytes whose bytes 6..9 hold the
 * balance little-endian.
 */
public class TokenResponse {

    @SerializedName("token")
    String token;

    public String getToken() {
        return token;
    }
}
