package com.evvolin.kiosoft2.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the registration and contact forms.
 */
public class Validation {

    /** local@domain.tld: no spaces, one '@', a dot in the domain and a top-level part of 2+ letters. */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+'-]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
