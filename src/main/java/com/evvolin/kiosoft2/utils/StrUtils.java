package com.evvolin.kiosoft2.utils;

/**
 * String helpers of the phone forms.
 */
public class StrUtils {

    /**
     * A Philippine mobile number in the 10-digit national form the server takes (e.g.
     * "9171234567"): non-digits are dropped, then a leading country code 63 (12 digits) or a
     * leading trunk 0 (11 digits) is removed. Other lengths are returned as digits only, so the
     * form's length check can reject them.
     */
    public static String getPhoneNumPH(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 12 && digits.startsWith("63")) {
            return digits.substring(2);
        }
        if (digits.length() == 11 && digits.startsWith("0")) {
            return digits.substring(1);
        }
        return digits;
    }
}
