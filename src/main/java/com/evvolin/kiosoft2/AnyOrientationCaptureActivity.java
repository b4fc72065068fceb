package com.evvolin.kiosoft2;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The ZXing scanner screen used by every QR scan in the app (IntentIntegrator.setCaptureActivity).
 * The library's own CaptureActivity is declared with a fixed orientation; this subclass exists so
 * it can be declared in the manifest with a sensor orientation, and the callers also pass
 * setOrientationLocked(false), so the camera view follows the device's rotation.
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}
