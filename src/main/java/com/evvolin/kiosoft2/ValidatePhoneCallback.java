/*
 * Receives the result of the phone validation started by PhoneConfirmClickListener, and dismisses
 * the progress spinner on every outcome. A 200 reply opens RegistrationV2Activity with the phone,
 * the stored registration map, toReg and the country fields from the sign-in activity, then
 * finishes the sign-in activity. Any other status shows the server's error text, and a network
 * failure shows a generic server error. In both of those cases ErrorDismissListener calls
 * SigninActivity.invokeShowInputCodeDialog again when the notice closes.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;

import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.ProgressDialogLoading;
import com.evvolin.kiosoft2.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ValidatePhoneCallback implements Callback {
    public final PhoneConfirmClickListener clickListener;

    public ValidatePhoneCallback(PhoneConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ProgressDialogLoading.dismiss();
        t.printStackTrace();
        CommonDialog.openSingleDialog(clickListener.signinActivity.context, clickListener.signinActivity.getString(R.string.err_title_server_new),
                clickListener.signinActivity.getString(R.string.err_msg_try_again_new), new ErrorDismissListener(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        ProgressDialogLoading.dismiss();

        int respCode = response.code();
        String errMsg = Utils.getErrorFromResponse(response);

        if (respCode == 200) {
            Intent intent = new Intent(clickListener.signinActivity, RegistrationV2Activity.class);
            intent.putExtra("phone", clickListener.signinActivity.phoneNumber);
            intent.putExtra("data", clickListener.signinActivity.registrationData);
            intent.putExtra("toReg", clickListener.toReg);
            // The country code is passed as a string, as it is in the registration map built by
            // PhoneConfirmClickListener.
            intent.putExtra("country_code", "" + clickListener.signinActivity.countryCode);
            intent.putExtra("country", clickListener.signinActivity.countryShortCode);
            clickListener.signinActivity.startActivity(intent);
            clickListener.signinActivity.finish();
        } else {
            CommonDialog.openSingleDialog(clickListener.signinActivity.context, "", errMsg, new ErrorDismissListener(this));
        }
    }
}
