package com.evvolin.kiosoft2.models;

/**
 * An entry of the BLE command history that EncryptionFilter.getHistory() returns. The filter
 * keeps no history (the list is always empty), so no field of an entry is ever read.
 */
public class CommondHistory {
}
