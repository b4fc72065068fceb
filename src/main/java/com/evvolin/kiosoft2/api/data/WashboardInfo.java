package com.evvolin.kiosoft2.api.data;

/**
 * The washboard set-up of one location, put together on the device from the vendor lookups:
 * the API key, the washboard and value-code base URLs ("host:port", no trailing slash), the
 * vendor id and the location code (SRC) they were looked up for.
 */
public class WashboardInfo {

    private String apiKey;
    private String washboardUrl;
    private String valueCodeUrl;
    private String vendorId;
    private String src;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getWashboardUrl() {
        return washboardUrl;
    }

    public void setWashboardUrl(String washboardUrl) {
        this.washboardUrl = washboardUrl;
    }

    public String getValueCodeUrl() {
        return valueCodeUrl;
    }

    public void setValueCodeUrl(String valueCodeUrl) {
        this.valueCodeUrl = valueCodeUrl;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
