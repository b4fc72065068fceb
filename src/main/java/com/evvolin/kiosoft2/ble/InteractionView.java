package com.evvolin.kiosoft2.ble;

/**
 * The screen an {@link InteractionFlow} runs for (MainActivity2). The flow keeps the screen only
 * to drop it on release() and calls nothing on it, so the interface declares no method.
 */
public interface InteractionView {
}
