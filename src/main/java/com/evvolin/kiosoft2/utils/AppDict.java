package com.evvolin.kiosoft2.utils;

import com.evvolin.kiosoft2.BuildConfig;

import java.util.Locale;

/**
 * Which brand this build is. Each brand is a product flavour; a flag is true only in the build of
 * that flavour (BuildConfig.FLAVOR, compared without case). The campus flag follows the same rule
 * as AppConfig.APP_IS_CAMPUS: any flavour whose name contains "campus".
 * This build's flavour is "acmelaundry", so every flag here is false in it.
 */
public class AppDict {

    private static final String FLAVOR = BuildConfig.FLAVOR.toLowerCase(Locale.ROOT);

    private static boolean is(String flavor) {
        return FLAVOR.equals(flavor);
    }

    public static boolean isALS() {
        return is("als");
    }

    public static boolean isAVSPINCYCLE() {
        return is("avspincycle");
    }

    public static boolean isAadvantage() {
        return is("aadvantage");
    }

    public static boolean isCaleco() {
        return is("caleco");
    }

    public static boolean isCampus() {
        return FLAVOR.contains("campus");
    }

    public static boolean isCeclaundrypay() {
        return is("ceclaundrypay");
    }

    public static boolean isClothesline() {
        return is("clothesline");
    }

    public static boolean isCoinamatic() {
        return is("coinamatic");
    }

    /** CleanPay (pay by the machine's QR code, no Bluetooth). */
    public static boolean isCpmobile() {
        return is("cpmobile");
    }

    public static boolean isHASH() {
        return is("hash");
    }

    public static boolean isHercules() {
        return is("hercules");
    }

    public static boolean isJLSPay() {
        return is("jlspay");
    }

    public static boolean isKiosoftCampus() {
        return is("kiosoftcampus");
    }

    public static boolean isNAL() {
        return is("nal");
    }

    public static boolean isNWLPay() {
        return is("nwlpay");
    }

    public static boolean isPIERCEPAY() {
        return is("piercepay");
    }

    /** The Philippines build. */
    public static boolean isPILIP() {
        return is("pilip");
    }

    public static boolean isTLC() {
        return is("tlc");
    }

    public static boolean isWASHCLEANPay() {
        return is("washcleanpay");
    }

    public static boolean isWASHCOPay() {
        return is("washcopay");
    }
}
