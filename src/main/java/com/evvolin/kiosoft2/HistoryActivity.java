package com.evvolin.kiosoft2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.databinding.ContentHistoryTypeBinding;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.subaccount.NewHistoryBaseActivity;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The history hub of the drawer (nav_history): lists the kinds of history the location offers and
 * opens the chosen one. Each history screen comes back here on back, so this screen finishes when
 * it opens one, and back from here goes to the home screen.
 */
public class HistoryActivity extends BaseActivity {

    /** Portals from this version on keep sub-accounts, so their usage history can be filtered by one. */
    private static final long SUB_ACCOUNT_PORTAL_VERSION = 2420L;

    public ContentHistoryTypeBinding binding;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentHistoryTypeBinding.inflate(getLayoutInflater(), mainFrame, false);
        initFrame(binding.getRoot());

        checkHistoryItem();
        mTitle.setText(getText(R.string.title_history));

        // Refill (transaction) history and usage history are offered everywhere.
        binding.historyTypeTrans.setOnClickListener(v -> openHistory(TransactionHistoryActivity.class));
        binding.historyTypeUsage.setOnClickListener(v -> openHistory(usageHistoryScreen()));

        // The refund history goes with the refund request, which these locations hide.
        if ("1".equals(AppConfig.HIDE_REFUND) || AppConfig.APP_IS_CAMPUS) {
            binding.historyTypeRefund.setVisibility(View.GONE);
        } else {
            binding.historyTypeRefund.setVisibility(View.VISIBLE);
            binding.historyTypeRefund.setOnClickListener(v -> openHistory(RefundHistoryActivity.class));
        }

        // The consumer history is read from the points history of the account, so it exists only
        // where the location runs loyalty points.
        if (AppConfig.LOCATION_OPEN_POINTS) {
            binding.historyTypeConsumer.setVisibility(View.VISIBLE);
            binding.historyTypeConsumer.setOnClickListener(v -> openHistory(ConsumerUseHistoryActivity.class));
        } else {
            binding.historyTypeConsumer.setVisibility(View.GONE);
        }
    }

    /**
     * The usage history: with a portal that keeps sub-accounts, the screen that filters the records
     * by sub-account; with an older portal, the plain wash/dry list.
     */
    private static Class<? extends BaseActivity> usageHistoryScreen() {
        if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) >= SUB_ACCOUNT_PORTAL_VERSION) {
            return NewHistoryBaseActivity.class;
        }
        return UsageHistoryActivity.class;
    }

    /** Opens one kind of history; every kind is loaded from the server, so it needs the network. */
    public final void openHistory(Class<? extends BaseActivity> screen) {
        if (!isNetworkAvailable()) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_refill_msg));
            return;
        }
        startActivity(new Intent(this, screen));
        finish();
    }

    private void checkHistoryItem() {
        MenuItem item = mNavigationView.getMenu().findItem(R.id.nav_history);
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkHistoryItem();
        // The banner level is asked for on every resume, and only when a location code is known.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> params = new HashMap<>();
            params.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adLevelCallback, params);
        }
    }

    public Callback<AdLevel> adLevelCallback = new Callback<AdLevel>() {
        @Override
        public void onResponse(@NonNull Call<AdLevel> call, @NonNull Response<AdLevel> response) {
            AdLevel level = response.body();
            if (level != null && level.getStatus() == 200) {
                // Ads are on only when StartAppAD is exactly "1"; Low, Medium and High map to
                // levels 1 to 3, anything else to 1.
                AdvertisingManager.sAdFlag = "1".equals(level.getStartAppAD());
                String name = level.getStartAppLevel();
                if ("High".equals(name)) {
                    AdvertisingManager.getInstance().setLevel(3);
                } else if ("Medium".equals(name)) {
                    AdvertisingManager.getInstance().setLevel(2);
                } else {
                    AdvertisingManager.getInstance().setLevel(1);
                }
            } else {
                AdvertisingManager.sAdFlag = false;
            }
            initBannerAd();
        }

        @Override
        public void onFailure(@NonNull Call<AdLevel> call, @NonNull Throwable t) {
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }
    };

    public final void initBannerAd() {
        if (isFinishing()) {
            return;
        }
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(this,
                HistoryActivity.class.getSimpleName(), mRlRootFrame, R.id.bottom_bar, 2);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; otherwise back goes to the home screen.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, AppConfig.APP_IS_CAMPUS ? NewRoomStatusActivity.class : MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
