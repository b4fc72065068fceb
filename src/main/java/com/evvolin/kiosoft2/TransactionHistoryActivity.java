/*
 * Lists the account refill transactions. onCreate builds the screen, starts the history request
 * and then creates the list adapter; transactionCallback fills that adapter, so the adapter must
 * exist before a response is handled. onResume asks for the ad level whenever a location code is
 * set, and adCallback stores the result in AdvertisingManager's shared state before placing the
 * banner. Pull-to-refresh repeats the history request through the same callback. The static
 * showList and showNoData helpers swap between the list and the empty message and are also used by
 * UsageHistoryActivity.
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

import com.evvolin.kiosoft2.adapters.TransactionHistoryListAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.HistoryPlaceholder;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.TransactionResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Transaction history list activity
 */
public class TransactionHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Latest list from a successful response, reversed in place before it is handed to the
     * adapter.
     */
    public List transactions;

    public TransactionHistoryListAdapter adapter;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public TextView emptyView;

    /*Callback*/
    public Callback transactionCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            // The progress bar is turned off here as well, because the failure path ends without
            // reaching the end of onResponse.
            progressBarOff();
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            Utils.getErrorFromResponse(response);

            // Only 200 fills the list; 401 and 403 log the user out with different messages, and
            // every other status shows the empty message.
            int statusCode = response.code();
            switch (statusCode) {
                case 200:
                    // get history list from callback object
                    transactions = ((TransactionResponse) response.body()).getTransactions();

                    // An empty list shows the empty message instead of the list and leaves the
                    // adapter as it was.
                    if (transactions.isEmpty()) {
                        showNoData(emptyView, refreshLayout);

                    } else {
                        showList(emptyView, refreshLayout);
                        // show list from recent to old.
                        Collections.reverse(transactions);
                        // data binding
                        adapter.setData(transactions);

                        // A HistoryPlaceholder row is added at the end only when this screen is
                        // allowed a banner ad.
                        if (AdvertisingManager.getInstance().checkBannerAdPermission(TransactionHistoryActivity.class.getSimpleName())) {
                            adapter.addData(new HistoryPlaceholder());
                        }
                    }

                    break;
                case 401:
                    logout(getString(R.string.err_session_expired_msg));
                    break;
                case 403:
                    logout(getString(R.string.err_api_key_msg));
                    break;
                // Any other status, such as 404 or 500, is treated like an empty history.
                default:
                    showNoData(emptyView, refreshLayout);
            }

            // progress bar off
            progressBarOff();
        }
    };

    public RelativeLayout rootFrame;

    /**
     * Sets the shared ad flag and level from the server and then places the banner on every path,
     * including failure, so initBannerAd always runs once per ad-level request.
     */
    public Callback adCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }

        @Override
        public void onResponse(Call call, Response response) {
            // A missing body turns ads off.
            if (response.body() == null) {
                AdvertisingManager.sAdFlag = false;
            } else {
                AdLevel adLevel = (AdLevel) response.body();
                // The body carries its own status; any value other than 200 turns ads off.
                if (adLevel.getStatus() == 200) {
                    AdLevel adLevelResponse = (AdLevel) response.body();
                    // Ads are on only when the flag string is exactly "1".
                    AdvertisingManager.sAdFlag = adLevelResponse.getStartAppAD().equals("1");
                    // "Medium" maps to level 2, "High" to level 3, and any other string to level
                    // 1.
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
        mTitle.setText(getText(R.string.title_account_refill_history));

        // Back button
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        // The menu button becomes a back button for this screen.
        mMenuBtn.setOnClickListener(this::onBackClicked);

        // set refresh listener to container
        refreshLayout.setOnRefreshListener(this);

        // progress bar
        progressBarOn();

        // send request to get transaction history
        WbApiModule.getTrasactionHistory(transactionCallback);

        // Creates the adapter that transactionCallback writes into; the request above is started
        // first.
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
        adapter = new TransactionHistoryListAdapter();
        recyclerView.setAdapter(adapter);
    }

    public final void bindViews() {
        refreshLayout = findViewById(R.id.history_listview_container);
        recyclerView = findViewById(R.id.history_listview);
        emptyView = findViewById(R.id.history_not_found);
        rootFrame = findViewById(R.id.rl_root_frame);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad level is requested on every resume, but only when a location code is set;
        // otherwise adCallback never runs and no banner is placed from here.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> queries = new HashMap<>();
            queries.put("uln", AppConfig.LOCATION_CODE);

            WbApiModule.getAdLevel(adCallback, queries);
        }
    }

    public final void initBannerAd() {
        // Places the banner inside rootFrame, positioned with respect to the bottom bar view.
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(
                TransactionHistoryActivity.this,
                TransactionHistoryActivity.class.getSimpleName(),
                rootFrame, R.id.bottom_bar, 2);
    }

    public final void onBackAction() {
        // finish and call HistoryActivity
        startActivity(new Intent(TransactionHistoryActivity.this, HistoryActivity.class));
        // Finishing after starting HistoryActivity takes this screen off the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open navigation drawer and only leaves the screen when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once and the screen's own progress bar is shown instead;
        // transactionCallback hides it when the request ends.
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        WbApiModule.getTrasactionHistory(transactionCallback);
    }

    /**
     * Shows the list container and hides the empty message; static so other history screens can
     * use it.
     */
    public static void showList(TextView emptyView, SwipeRefreshLayout listLayout) {
        emptyView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list container and shows the empty message.
     */
    public static void showNoData(TextView emptyView, SwipeRefreshLayout listLayout) {
        listLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
