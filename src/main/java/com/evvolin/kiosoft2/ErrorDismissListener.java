/*
 * When a phone-validation error notice closes, calls SigninActivity.invokeShowInputCodeDialog with
 * the sign-in activity and toReg, both reached through the callback's click listener.
 */
package com.evvolin.kiosoft2;

import android.content.DialogInterface;

public class ErrorDismissListener implements DialogInterface.OnDismissListener {
    public final ValidatePhoneCallback validateCallback;

    public ErrorDismissListener(ValidatePhoneCallback validateCallback) {
        this.validateCallback = validateCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        SigninActivity.invokeShowInputCodeDialog(validateCallback.clickListener.signinActivity, validateCallback.clickListener.toReg);
    }
}
