/*
 * Runs a service request flow in two fragments inside this activity, with the drawer locked and
 * the bottom bar hidden. The first fragment's onClickNext creates a second fragment from its
 * title, number and content and shows it in place of the first. The second fragment's
 * onClickSubmit shows the message and starts the countdown, which opens a new instance of this
 * activity and finishes this one. Back hides the message, returns from the second fragment to the
 * first, or leaves. Sign-out logs out and records two preference flags.
 */
package com.evvolin.kiosoft2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvolin.kiosoft2.fragment.ServiceOnly1Fragment;
import com.evvolin.kiosoft2.fragment.ServiceOnly2Fragment;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;

/**
 * Service only activity.
 * This Activity page only shows the service request pages.
 * After a request is submitted, a count down message is shown and the activity restarts after three seconds.
 */
public class ServiceOnlyActivity extends BaseActivity
        implements ServiceOnly1Fragment.OnFragmentInteractionListener, ServiceOnly2Fragment.OnFragment2InteractionListener {

    /**
     * Created once in onCreate and kept for the whole activity.
     */
    public ServiceOnly1Fragment firstFragment;
    /**
     * Replaced by a new instance on every onClickNext.
     */
    public ServiceOnly2Fragment secondFragment;
    public RelativeLayout signOutLayout;
    public TextView messageView;
    public ScrollView scrollView;
    /**
     * The visible fragment; showFragment hides it before switching.
     */
    public Fragment currentFragment;
    public String content = "";

    /**
     * The tick text shows whole seconds left plus one: about 2999 ms gives 3, 1998 gives 2, 997
     * gives 1.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(3000,1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            messageView.setText(getString(R.string.countDownMessage, (millisUntilFinished / 1000 + 1) + ""));
        }

        @Override
        public void onFinish() {
            // A new instance starts with a fresh first fragment and the message hidden.
            Intent intent = new Intent(ServiceOnlyActivity.this, ServiceOnlyActivity.class);
            ServiceOnlyActivity.this.startActivity(intent);
            ServiceOnlyActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup mFrame = (FrameLayout) findViewById(R.id.main_frame);
        final LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears whatever the frame holds and puts this screen's layout in its place.
        mFrame.removeAllViews();
        View child = mLayoutInflater.inflate(R.layout.activity_service_only, null, false);
        mFrame.addView(child);

        bindViews();

        // A non-null state means the activity is being recreated; it restarts at SplashActivity in
        // a new cleared task and returns before any fragment is set up.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        mTitle.setText(getString(R.string.navi_sr));
        hideBottomBar();

        // Hidden on the first page, shown on the second, where it acts as back.
        mMenuBtn.setVisibility(View.GONE);
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        mMenuBtn.setImageResource(R.drawable.btn_title_return);

        // Stays hidden until onClickSubmit shows it.
        messageView.setVisibility(View.GONE);

        scrollView = (ScrollView) child.findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 0);
        currentFragment = firstFragment = ServiceOnly1Fragment.newInstance("", "");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.service_only_fragment_container, firstFragment).commit();
    }

    public final void bindViews() {
        signOutLayout = (RelativeLayout) findViewById(R.id.rl_sign_out);
        signOutLayout.setOnClickListener(this::signOut);
        messageView = (TextView) findViewById(R.id.tv_message);
    }

    private void signOut(View v) {
        logout(null);
        // The flags are written after logout(null) has been called.
        SharedPreferencesUtils.putBoolean(this, "from_sign_out", true);
        SharedPreferencesUtils.putBoolean(this, "third_login", false);
    }

    public final void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Showing the current fragment again commits nothing. A fragment not yet added is added
        // and shown; an added one is only shown.
        if (currentFragment != fragment) {
            transaction.hide(currentFragment);
            currentFragment = fragment;
            if(!fragment.isAdded()){
                // 如果当前fragment未被添加，则添加到Fragment管理器中
                transaction.add(R.id.service_only_fragment_container, fragment).show(fragment).commit();
            }else {
                // 显示新的fragment
                transaction.show(fragment).commit();
            }

        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    public final void onBackAction(){
        // While progress is on, back does nothing. Otherwise any back cancels the countdown first,
        // so hiding the message also stops the restart.
        if (!progressIsOn) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (messageView.getVisibility() == View.VISIBLE) {
                messageView.setVisibility(View.GONE);
            } else if (currentFragment instanceof ServiceOnly2Fragment) {
                mMenuBtn.setVisibility(View.GONE);
                showFragment(firstFragment);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the second fragment only while it is the one shown; otherwise they go to
        // the first.
        if (currentFragment == secondFragment) {
            secondFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            // 调用当前fragment的onActivityResult
            firstFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results always go to the first fragment, whichever one is shown.
        firstFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClickNext(String title,String number,String content) {
        // Scrolls to the top so the new page opens at its start.
        scrollView.scrollTo(0, 0);
        mMenuBtn.setVisibility(View.VISIBLE);
        secondFragment = ServiceOnly2Fragment.newInstance(title,number,content);
        showFragment(secondFragment);
    }

    @Override
    public void onClickSubmit() {
        messageView.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so onFinish cannot start a new activity after this one is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
