package com.evvolin.kiosoft2.api.data;

/**
 * Reply to setting the user's language through the repository ({status, message}). The caller
 * only needs to know that a reply arrived, so no field of it is read.
 */
public class SelectLanguageResponse {
}
