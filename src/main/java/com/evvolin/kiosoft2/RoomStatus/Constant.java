package com.evvolin.kiosoft2.RoomStatus;

/**
 * Fixed values of the room-status notifications and of the portal's terms / privacy pages.
 */
public class Constant {

    /** A subscribed machine's "will complete soon" notification comes this many ms before its end. */
    public static final long NotifyTime = 5 * 60 * 1000L;

    /** Path of the portal's privacy policy page; the language name ("english", ...) follows. */
    public static final String PP_URL = "/privacy_terms_web/privacy_policy?language=";

    /** Path of the portal's terms and conditions page; the language name follows. */
    public static final String TC_URL = "/privacy_terms_web/terms_and_conditions?language=";

    /** Lowest laundry portal version that serves the privacy and terms pages. */
    public static final String pp_tc_WBVersion = "2.25.0.0";
}
