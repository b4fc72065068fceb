/*
 * Lists the user's refunds in a RecyclerView with swipe to refresh. The adapter is created once in
 * setupList and refilled through refundCallback on every load. Status 401 and 403 end the session
 * through logout, each with its own message. On each resume, if a location code is set, the ad
 * level is fetched; adCallback then sets the global ad flag and level in AdvertisingManager and
 * adds the banner. When banner ads are permitted for this screen, a placeholder row is appended
 * after the refunds.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvolin.kiosoft2.adapters.RefundHistoryListAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.HistoryPlaceholder;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.RefundResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RefundHistoryActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView historyList;
    public TextView emptyText;
    public RefundHistoryListAdapter adapter;
    /**
     * Raw list from the latest 200 response, passed to the adapter and replaced on every
     * successful load.
     */
    public List refunds;
    /**
     * Host layout for the banner, looked up in bindViews.
     */
    public RelativeLayout rootFrame;

    /**
     * The adapter is created in setupList at the end of onCreate, after the first request is sent.
     * This callback dereferences the adapter on success, so setupList must have run before any
     * response is handled.
     */
    public retrofit2.Callback refundCallback = new retrofit2.Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            Utils.getErrorFromResponse(response);

            int statusCode = response.code();
            if (statusCode == 200) {
                refunds = ((RefundResponse)response.body()).getTransactions();
                if (refunds.isEmpty()) showNoData(emptyText, refreshLayout);
                else {
                    showList(emptyText, refreshLayout);
                    // setData replaces the rows on each load, so no separate adapter is ever
                    // built.
                    adapter.setData(refunds);
                    if (AdvertisingManager.getInstance().checkBannerAdPermission(RefundHistoryActivity.class.getSimpleName())) {
                        // When banner ads are allowed for this screen, the list gets one extra
                        // trailing HistoryPlaceholder item after the refunds.
                        adapter.addData(new HistoryPlaceholder());
                    }
                }

            } else if (statusCode == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else if (statusCode == 403) {
                // 403 also logs out, but with the API-key message instead of the session-expired
                // one.
                logout(getString(R.string.err_api_key_msg));
            } else {
                showNoData(emptyText, refreshLayout);
            }

            // Runs for every status code, so progress is hidden even after logout or an empty
            // result.
            progressBarOff();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            progressBarOff();
            CommonDialog.openSingleDialog(
                    mContext,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
        }
    };

    /**
     * Maps the ad-level reply onto AdvertisingManager. The ad flag is true only when StartAppAD is
     * "1". The level is 2 for "Medium", 3 for "High", and 1 for "Default" or any other text.
     * Example: status 200 with StartAppAD "1" and level "High" sets the flag true and the level to
     * 3. A non-200 status, a null body or a failed call sets the flag false and leaves the level
     * unchanged.
     */
    public retrofit2.Callback adCallback = new retrofit2.Callback<AdLevel>() {
        @Override
        public void onResponse(Call<AdLevel> call, Response<AdLevel> response) {
            if (response.body() != null) {
                if (response.body().getStatus() == 200) {
                    AdLevel adLevel = response.body();
                    AdvertisingManager.sAdFlag = adLevel.getStartAppAD().equals("1");
                    switch (adLevel.getStartAppLevel()) {
                        case "Medium":
                            AdvertisingManager.getInstance().setLevel(2);
                            break;
                        case "High":
                            AdvertisingManager.getInstance().setLevel(3);
                            break;
                        case "Default":
                        default:
                            AdvertisingManager.getInstance().setLevel(1);
                            break;

                    }
                } else {
                    AdvertisingManager.sAdFlag = false;
                }
            } else {
                AdvertisingManager.sAdFlag = false;
            }

            // The banner is requested on every outcome, so whether it appears depends on the flag
            // set just above.
            showBannerAd(RefundHistoryActivity.this);
        }

        @Override
        public void onFailure(Call<AdLevel> call, Throwable t) {
            AdvertisingManager.sAdFlag = false;
            showBannerAd(RefundHistoryActivity.this);
        }
    };

    /**
     * Static wrapper through which the anonymous adCallback reaches initBannerAd.
     */
    public static void showBannerAd(RefundHistoryActivity activity) {
        activity.initBannerAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.history_list);

        // 初始化控件
        bindViews();
        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        mTitle.setText(getText(R.string.title_usage_refund));

        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mMenuBtn.setOnClickListener(this::onBackClicked);

        refreshLayout.setOnRefreshListener(this);

        progressBarOn();
        WbApiModule.getRefundHistory(refundCallback);

        // Must run before any refundCallback response is handled, because that callback uses the
        // adapter created here.
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad level is requested again on every resume, but only when a location code is set.
        // In this class the banner is added only from adCallback, so without a location code this
        // screen shows no banner.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> params = new HashMap<>();
            params.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adCallback, params);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once, and the activity's progressBar shows the reload
        // instead.
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        WbApiModule.getRefundHistory(refundCallback);
    }

    private void onBackClicked(View v) {
        onBackAction();
    }

    public static void showList(TextView emptyText, SwipeRefreshLayout refreshLayout) {
        emptyText.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public static void showNoData(TextView emptyText, SwipeRefreshLayout refreshLayout) {
        refreshLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }


    public final void setupList() {
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);
        // Starts with no data; rows arrive through setData in refundCallback.
        adapter = new RefundHistoryListAdapter();
        historyList.setAdapter(adapter);
    }

    // 初始化控件
    public final void bindViews() {
        refreshLayout = findViewById(R.id.history_listview_container);
        historyList = findViewById(R.id.history_listview);
        emptyText = findViewById(R.id.history_not_found);
        rootFrame = findViewById(R.id.rl_root_frame);
    }

    public final void initBannerAd() {
        // The banner is keyed by this class's simple name and placed relative to bottom_bar inside
        // rootFrame.
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(
                this,
                RefundHistoryActivity.class.getSimpleName(),
                rootFrame,
                R.id.bottom_bar,
                2
        );
    }

    public final void onBackAction() {
        // Back always opens HistoryActivity explicitly and finishes this screen, so this screen
        // does not stay on the back stack.
        Intent it = new Intent(RefundHistoryActivity.this, HistoryActivity.class);
        startActivity(it);
        finish();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open navigation drawer takes the back press first; only a closed drawer leads to
        // onBackAction.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }
}
