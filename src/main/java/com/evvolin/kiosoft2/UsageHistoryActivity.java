/*
 * Lists the user's wash and dry usage history. onCreate builds the screen, shows the progress bar,
 * starts the history request and then creates the list adapter that usageCallback fills. onResume
 * asks for the ad level whenever a location code is set, and adCallback stores the result in
 * AdvertisingManager's shared state before adding the banner to the base root frame. Empty and
 * filled states reuse the static helpers of TransactionHistoryActivity, and pull-to-refresh
 * repeats the request through the same callback.
 */
package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvolin.kiosoft2.adapters.UsageHistoryListAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.RemoteDataRepository;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.HistoryPlaceholder;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.UsageResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wash/Dry history list activity
 */
public class UsageHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Latest list from a successful response, reversed in place before it is handed to the
     * adapter.
     */
    public List usages;

    public UsageHistoryListAdapter adapter;

    /*View*/
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;

    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public final RemoteDataRepository remoteDataRepository = RemoteDataRepository.getInstance();

    /*Callback*/
    public Callback usageCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            // The progress bar is turned off here because the failure path never reaches the end
            // of onResponse.
            progressBarOff();

            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The value returned here is not used; the status switch below decides what happens.
            Utils.getErrorFromResponse(response);

            int statusCode = response.code();
            switch (statusCode) {
                case 200:
                    // get history list from callback object
                    usages = ((UsageResponse) response.body()).getUsageHistories();

                    // An empty list shows the empty message and leaves the adapter unchanged.
                    if (usages.isEmpty()) {
                        TransactionHistoryActivity.showNoData(emptyView, refreshLayout);

                    } else {
                        TransactionHistoryActivity.showList(emptyView, refreshLayout);
                        // show list from recent to old.
                        Collections.reverse(usages);
                        // data binding
                        adapter.setData(usages);
                        // Unlike the transaction screen, a HistoryPlaceholder row is always added
                        // after a non-empty list, whether or not a banner is allowed.
                        adapter.addData(new HistoryPlaceholder());
                    }
                    break;
                case 401:
                    logout(getString(R.string.err_session_expired_msg));
                    break;
                case 403:
                    logout(getString(R.string.err_api_key_msg));
                    break;
                default:
                    // Any status other than 200, 401 or 403 shows the empty message; the progress
                    // bar is still turned off afterwards.
                    TransactionHistoryActivity.showNoData(emptyView, refreshLayout);
            }

            // progress bar off
            progressBarOff();
        }
    };

    /**
     * Sets the shared ad flag and level and then places the banner on every path, including a
     * failed request.
     */
    public Callback adCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }

        @Override
        public void onResponse(Call call, Response response) {
            // A missing body, or a body whose status is not 200, turns ads off.
            if (response.body() == null) {
                AdvertisingManager.sAdFlag = false;
            } else {
                AdLevel adLevel = (AdLevel) response.body();
                if (adLevel.getStatus() == 200) {
                    AdLevel adLevelResponse = (AdLevel) response.body();
                    // Ads are on only for the exact string "1"; the level maps "Medium" to 2,
                    // "High" to 3 and anything else to 1.
                    AdvertisingManager.sAdFlag = adLevelResponse.getStartAppAD().equals("1");
                    switch (adLevelResponse.getStartAppLevel()) {
                        case "Medium":
                            AdvertisingManager.getInstance().setLevel(2);
                            break;
                        case "High":
                            AdvertisingManager.getInstance().setLevel(3);
                            break;
                        default:
                            AdvertisingManager.getInstance().setLevel(1);
                    }
                } else {
                    AdvertisingManager.sAdFlag = false;
                }
            }
            initBannerAd();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set frame id
        int frameId = R.layout.history_list;

        // set view
        initFrame(frameId);

        // View binding
        bindViews();

        // set active menu
        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);

        // title
        mTitle.setText(getText(R.string.title_usage_history));

        // Back button
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mMenuBtn.setOnClickListener(this::onBackClicked);

        // set refresh listener to container
        refreshLayout.setOnRefreshListener(this);

        // send request to get usage history
        progressBarOn();

        // Requests the history; the callback uses the adapter created just after by
        // setupRecyclerView.
        WbApiModule.getUsageHistory(usageCallback);

        setupRecyclerView();
    }

    private void onBackClicked(View view) {
        onBackAction();
    }

    /**
     * RecyclerView setting
     */
    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // data binding
        adapter = new UsageHistoryListAdapter();
        recyclerView.setAdapter(adapter);
    }

    public final void bindViews() {
        refreshLayout = findViewById(R.id.history_listview_container);
        recyclerView = findViewById(R.id.history_listview);
        emptyView = findViewById(R.id.history_not_found);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad level is fetched on every resume, but only when a location code is set; without
        // one, no banner is added from here.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> queries = new HashMap<>();
            queries.put("uln", AppConfig.LOCATION_CODE);

            WbApiModule.getAdLevel(adCallback, queries);
        }
    }

    public final void initBannerAd() {
        // The banner goes into the base activity's root frame.
        AdvertisingManager.getInstance().addBannerToRelativeLayout(
                UsageHistoryActivity.this,
                UsageHistoryActivity.class.getSimpleName(),
                mRlRootFrame);
    }

    public final void onBackAction() {
        // finish and call HistoryActivity
        Utils.changeActivity(this, HistoryActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
        // The swipe spinner is hidden at once and the screen's progress bar shows until
        // usageCallback turns it off.
        progressBarOn();
        WbApiModule.getUsageHistory(usageCallback);
    }
}
