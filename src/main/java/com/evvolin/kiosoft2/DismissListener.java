/*
 * Used when the phone number is rejected as too short: on dismiss it closes the notice and calls
 * SigninActivity.invokeShowInputCodeDialog with the confirm listener's activity and toReg.
 */
package com.evvolin.kiosoft2;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final PhoneConfirmClickListener clickListener;

    public DismissListener(PhoneConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        SigninActivity.invokeShowInputCodeDialog(clickListener.signinActivity, clickListener.toReg);
    }
}
