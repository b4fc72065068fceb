package com.evvolin.kiosoft2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

/**
 * Facebook button of activity_signin. The app uses Facebook only to sign in to its own account
 * (SigninActivity then signs in to the laundry server and logs Facebook out again), so this button
 * is sign-in only: it always shows the sign-in label, and a tap while an old Facebook session is
 * still open drops that session silently and starts a new sign-in, where the stock LoginButton
 * would show "Log out" and ask to log out.
 */
public class MyLoginButton extends LoginButton {
    private static final String TAG = "MyLoginButton";

    public MyLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoginClickListener getNewLoginClickListener() {
        return new SignInOnlyClickListener();
    }

    @Override
    protected void setButtonText() {
        super.setButtonText();
        if (!isInEditMode() && AccessToken.isCurrentAccessTokenActive()) {
            // The stock button switches to "Log out" here; keep the sign-in label.
            setText(getResources().getString(getLoginButtonContinueLabel()));
        }
    }

    private class SignInOnlyClickListener extends LoginClickListener {

        @Override
        public void onClick(View v) {
            if (AccessToken.isCurrentAccessTokenActive()) {
                Log.e(TAG, "onClick: dropping the previous Facebook session before signing in");
                getLoginManager().logOut();
            }
            // With no session open the stock listener starts the sign-in (and calls any external
            // OnClickListener).
            super.onClick(v);
        }
    }
}
