package com.evvolin.kiosoft2.refactor.bt;

import com.evvolin.kiosoft2.services.BluetoothLeService;

/**
 * What the Bluetooth start-a-machine flow needs from the home screen: its BLE service, the
 * connect dialog answers, dropping the link, the progress indicator and the error dialogs.
 */
public interface IBTMainView {

    BluetoothLeService getBluetoothLeService();

    /** The user confirmed the machine in the connect dialog. */
    void btConnectOk();

    /** The user cancelled the connect dialog. */
    void btConnectCancel();

    /** Ends the session with the machine and drops the link. */
    void disconnectBt();

    void progressBarOn();

    void progressBarOff();

    /** The machine sent no usable information. */
    void ui_dialog_get_noInfo();

    /** The balance is too low: offer to refill the account. */
    void ui_dialog_refill_account();

    /** The machine did not start. */
    void ui_dialog_start_fail();
}
