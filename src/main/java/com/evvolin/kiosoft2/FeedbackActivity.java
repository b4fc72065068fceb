/*
 * Collects free-text feedback, sends it through WbApiModule, then swaps the form for the message
 * view and leaves for the home screen after a short delay. onSubmitClicked checks the network and
 * the text, turns on the progress bar and passes a FeedbackCallback to the request. That callback
 * reads this activity's public view and timer fields directly to switch the layout and start
 * countDownTimer. When the timer finishes it opens NewRoomStatusActivity in campus builds or
 * MainActivity otherwise, and closes this screen.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.CommonDialog;

public class FeedbackActivity extends BaseActivity {
    public TextView titleView;
    public EditText contentEdit;
    public TextView numberView;
    public TextView submitView;
    public RelativeLayout contentLayout;
    public TextView messageView;

    /**
     * Three-second timer with one-second ticks; in this code only FeedbackCallback starts it, once
     * the request ends, so the message stays up for about 3 seconds before the redirect.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(3000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            new StringBuilder().append("onTick: millisUntilFinished").append(millisUntilFinished).append("    ").append(Thread.currentThread().getName());
        }

        @Override
        public void onFinish() {
            Intent i;
            // The destination depends on AppConfig.APP_IS_CAMPUS; finish() afterwards closes this
            // screen so Back does not return to the already-submitted form.
            if (AppConfig.APP_IS_CAMPUS) {
                i = new Intent(FeedbackActivity.this, NewRoomStatusActivity.class);
            } else {
                i = new Intent(FeedbackActivity.this, MainActivity.class);
            }
            startActivity(i);
            finish();
        }
    };

    /**
     * Must run after initFrame has inflated the layout, because these lookups search the inflated
     * view tree.
     */
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentEdit = findViewById(R.id.et_content);
        numberView = findViewById(R.id.tv_number);
        submitView = findViewById(R.id.submit);
        contentLayout = findViewById(R.id.rl_content);
        messageView = findViewById(R.id.tv_message);
        submitView.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * The checks run in order: network first, then non-empty text. The empty check uses the
     * trimmed text, which is also what gets sent.
     */
    private void onSubmitClicked(View view) {
        if (isNetworkAvailable()) {
            if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                // The progress bar stays on until FeedbackCallback turns it off, on either
                // response or failure.
                progressBarOn();
                String feedbackStr = contentEdit.getText().toString().trim();
                WbApiModule.sendFeedback(new FeedbackCallback(this), feedbackStr);
            } else {
                CommonDialog.openSingleDialog(mContext, "", getString(R.string.enter_description));
            }
        } else {
            CommonDialog.openSingleDialog(mContext, getString(R.string.submit_failed), getString(R.string.check_internet));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_feedback);
        initViews();
        mNavigationView.getMenu().findItem(R.id.nav_feedback).setChecked(true);
        mTitle.setText(getText(R.string.title_feedback));
        // Starts in form mode, with the content visible and the message hidden; FeedbackCallback
        // flips both.
        contentLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the untrimmed length, so "  hi" shows (4/400) while the text
                // sent on submit would be "hi".
                numberView.setText("(" + contentEdit.getText().length() +"/400)");
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the drawer selection each time the screen returns to the foreground, not only
        // on creation.
        mNavigationView.getMenu().findItem(R.id.nav_feedback).setChecked(true);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a running timer from launching another activity after this one is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
