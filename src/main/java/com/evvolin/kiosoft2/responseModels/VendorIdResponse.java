package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Vendor lookup by location code (SRC): the vendor id.
 */
public class VendorIdResponse {

    @SerializedName("vendor_id")
    String vendorId;

    public String getVendorId() {
        return vendorId;
    }
}
