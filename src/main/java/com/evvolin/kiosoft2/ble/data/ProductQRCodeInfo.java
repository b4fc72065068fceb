package com.evvolin.kiosoft2.ble.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The machine identity read from the QR code on a machine. The code holds one or more
 * {@code <...>} groups, read like the home screen does:
 * <ul>
 * <li>3 characters: the machine's label id (product version 1, the machine is found by label);</li>
 * <li>18 characters starting with "TTI": reader id whose characters 12..18 are the serial number
 * (version 2);</li>
 * <li>16 characters: reader id whose characters 10..16 are the serial number (version 3).</li>
 * </ul>
 * A later group overrides an earlier one. Without any such group the version is 0 and both ids
 * are empty.
 */
public class ProductQRCodeInfo {

    private static final Pattern GROUP = Pattern.compile("<(.*?)>");

    private int productVersion;
    private String labelID = "";
    private String serialNum = "";

    public ProductQRCodeInfo(String qrContents) {
        if (qrContents == null) {
            return;
        }
        Matcher m = GROUP.matcher(qrContents);
        while (m.find()) {
            String content = m.group(1);
            if (content.length() == 3) {
                productVersion = 1;
                labelID = content;
            } else if (content.length() == 18 && content.startsWith("TTI")) {
                productVersion = 2;
                serialNum = content.substring(12, 18);
            } else if (content.length() == 16) {
                productVersion = 3;
                serialNum = content.substring(10, 16);
            }
        }
    }

    public int getProductVersion() {
        return productVersion;
    }

    public String getLabelID() {
        return labelID;
    }

    public String getSerialNum() {
        return serialNum;
    }

    @Override
    public String toString() {
        return "ProductQRCodeInfo{" +
                "productVersion=" + productVersion +
                ", labelID='" + labelID + '\'' +
                ", serialNum='" + serialNum + '\'' +
                '}';
    }
}
