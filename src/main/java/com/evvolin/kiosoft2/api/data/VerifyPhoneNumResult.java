package com.evvolin.kiosoft2.api.data;

/**
 * Reply to checking that a phone number can still be registered. Only its arrival matters to
 * the caller (a refusal comes as an HTTP error), so no field of it is read.
 */
public class VerifyPhoneNumResult {
}
