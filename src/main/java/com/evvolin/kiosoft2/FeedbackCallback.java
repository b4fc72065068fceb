/*
 * Retrofit callback that ends a feedback submission the same way whatever the outcome: it hides
 * the progress bar, shows the activity's message view in place of the form, and starts its
 * countdown to navigate away.
 */
package com.evvolin.kiosoft2;

import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackCallback implements Callback {
    private final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.progressBarOff();
        activity.messageView.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.countDownTimer.start();
    }

    @Override
    public void onResponse(Call call, Response response) {
        activity.progressBarOff();
        activity.messageView.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.countDownTimer.start();
    }
}
