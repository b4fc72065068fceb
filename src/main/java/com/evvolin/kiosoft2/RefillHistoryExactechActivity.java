/*
 * Lists the account's refill transactions on a swipe-to-refresh screen. onCreate and onRefresh
 * issue the same WbApiModule.getRefundHistory request, and both use the shared refundCallback.
 * That callback rebuilds the ListView adapter from the response and switches between the list and
 * the empty-state text. A 401 status ends the session through logout. The back button and the back
 * key both return to HistoryActivity.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvolin.kiosoft2.adapters.RefillHistoryListExactechAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.RefundResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RefillHistoryExactechActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public ListView historyList;
    public TextView emptyText;
    public RefillHistoryListExactechAdapter adapter;
    /**
     * Raw list of transactions from the latest 200 response, replaced on each success and null
     * until the first one arrives.
     */
    public List transactions;

    /**
     * Shared by the first load and every swipe refresh, so both paths update the same fields and
     * views.
     */
    public retrofit2.Callback refundCallback = new retrofit2.Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            Utils.getErrorFromResponse(response);

            int statusCode = response.code();
            if (statusCode == 200) {
                // On 200 the body is read as a RefundResponse, and its transaction list replaces
                // the previous one.
                transactions = ((RefundResponse)response.body()).getTransactions();
                if (transactions.isEmpty()) {
                    showNoData(emptyText, refreshLayout);
                } else {
                    showList(emptyText, refreshLayout);
                    // A new adapter is built for each successful response instead of updating the
                    // old one, so a refresh drops the previous rows entirely.
                    adapter = new RefillHistoryListExactechAdapter(mContext, transactions);
                    historyList.setAdapter(adapter);
                    historyList.invalidate();
                }
            } else if (statusCode == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                // Any status other than 200 or 401 hides the list and shows the empty text, just
                // as an empty result does.
                showNoData(emptyText, refreshLayout);
            }

            // Reached for every status code, including after logout has been called, so the
            // progress indicator never stays on after a response.
            progressBarOff();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            // A transport failure leaves the current list and its visibility as they were; it only
            // hides progress and shows a retry dialog.
            progressBarOff();
            CommonDialog.openSingleDialog(
                    mContext,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated first so that the findViewById lookups in bindViews can find
        // their views.
        initFrame(R.layout.history_list);

        // 初始化控件
        bindViews();
        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        mTitle.setText(getText(R.string.title_account_refill_history));

        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        // The title-bar menu button is turned into a back button with a matching accessibility
        // label.
        mMenuBtn.setOnClickListener(this::onBackClicked);

        refreshLayout.setOnRefreshListener(this);

        // Progress is shown before the request, and refundCallback turns it off on success and on
        // failure.
        progressBarOn();
        WbApiModule.getRefundHistory(refundCallback);

        initBannerAd();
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

    /**
     * Exactly one of the two views is left visible, the list container here and the empty text in
     * showNoData.
     */
    public static void showList(TextView emptyText, SwipeRefreshLayout refreshLayout) {
        emptyText.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public static void showNoData(TextView emptyText, SwipeRefreshLayout refreshLayout) {
        refreshLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    // 初始化控件
    public final void bindViews() {
        refreshLayout = findViewById(R.id.history_listview_container);
        historyList = findViewById(R.id.history_listview);
        emptyText = findViewById(R.id.history_not_found);
    }

    public final void initBannerAd() {
        // The banner is keyed by this class's simple name and placed relative to the bottom_bar
        // view inside the base frame.
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(
                this,
                RefillHistoryExactechActivity.class.getSimpleName(),
                mRlRootFrame,
                R.id.bottom_bar,
                2
        );
    }

    public final void onBackAction() {
        // Back always opens HistoryActivity explicitly and finishes this screen, so this screen
        // does not stay on the back stack.
        Intent it = new Intent(RefillHistoryExactechActivity.this, HistoryActivity.class);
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
