/*
 * Shows a paged usage-history list for the signed-in account or one of its sub-accounts, with
 * pull-to-refresh and pull-up loading. onCreate seeds the account choices with an "all" entry
 * whose user id is empty, then loadSubAccounts fetches the real list and chains into
 * loadHistoryRecords, which requests one page at a time using the shared page field. Each
 * successful history response may also restore a saved QR-code timeout, checked against the
 * server's Date header, and start a countdown that later clears it and dismisses the QR dialog.
 * onResume asks the server for the ad level, which sets AdvertisingManager state before the banner
 * is placed.
 */
package com.evvolin.kiosoft2.subaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.HistoryActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.adapters.NewHistoryAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.HistoryFootholder;
import com.evvolin.kiosoft2.models.HistoryPlaceholder;
import com.evvolin.kiosoft2.models.QRCodeParameter;
import com.evvolin.kiosoft2.models.QRCodeTimeoutBySave;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.HistoryRecord;
import com.evvolin.kiosoft2.responseModels.SubAccountsList;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommmonPopWindow;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewHistoryBaseActivity extends BaseActivity {
    /**
     * Sent as the "limit" parameter, so each history request asks for at most this many records.
     */
    private static final int PAGE_SIZE = 10;

    public ImageView menuIcon;

    public List<HistoryRecord.SubBean> historyRecords = new ArrayList<>();

    public TextView userNameText;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public NewHistoryAdapter adapter;

    public TextView notFoundText;

    public RelativeLayout progressBar;

    /**
     * One-based page for the next history request; onLoadMore raises it before fetching, refresh
     * and account selection reset it to 1, and a failed or non-200 response lowers it again when
     * it is above 1, so the same page is retried next time.
     */
    public int page = 1;

    /**
     * Kept index-aligned with nicknames, with the "all" entry (empty user id) at index 0, because
     * UserSelectListener uses one popup position to read from both lists.
     */
    public List<SubAccountsList.SubBean> subAccounts;
    public List<String> nicknames = new ArrayList<>();

    public LinearLayout chooseLayout;

    /**
     * Passed as "sub_id"; the empty value selects the "all" entry.
     */
    public String selectedUserId = "";

    public int selectedPosition = 0;

    public ImageView arrowIcon;

    public RelativeLayout titleBar;

    /**
     * A single shared instance, so removeData can find it and move it back to the end after each
     * appended page.
     */
    public HistoryPlaceholder adPlaceholder = new HistoryPlaceholder();

    /**
     * Appended once the paging data shows no pages remain.
     */
    public HistoryFootholder endFooter = new HistoryFootholder();
    // 二维码界面
    public DisplayQRCodeDialog qrCodeDialog;
    public CountDownTimer timeoutTimer;
    /**
     * Set when the countdown finishes, so onResume can still dismiss a QR dialog that is showing
     * at that point.
     */
    public boolean qrCodeExpired = false;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_new_history);

        // Marks the history entry in the navigation drawer as the current screen.
        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);

        titleBar = findViewById(R.id.rlbar_title);
        chooseLayout = findViewById(R.id.ll_chose);
        userNameText = findViewById(R.id.tv_userName);
        arrowIcon = findViewById(R.id.iv_arrow);

        chooseLayout.setVisibility(View.VISIBLE);
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserPopup(v);
            }
        });

        mTitle.setText(getText(R.string.title_usage_history));
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));

        menuIcon = findViewById(R.id.actionbar_menu_icon);
        menuIcon.setOnClickListener(this::onMenuClick);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recycleView_his);
        notFoundText = findViewById(R.id.history_not_found);

        progressBar = findViewById(R.id.progress_bar);

        arrowIcon.setImageResource(R.drawable.icon_write_down);

        // 下拉刷新
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.srl_header_pulling1);
        // These are static fields on the library classes, so the texts apply process-wide; they
        // are all assigned before the header and footer instances below are built.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getResources().getString(R.string.srl_header_refreshing1);
        ClassicsHeader.REFRESH_HEADER_LOADING = getResources().getString(R.string.srl_header_loading1);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getResources().getString(R.string.srl_header_release1);
        ClassicsHeader.REFRESH_HEADER_FINISH = getResources().getString(R.string.srl_header_finish1);
        ClassicsHeader.REFRESH_HEADER_FAILED = getResources().getString(R.string.srl_header_failed1);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getResources().getString(R.string.srl_header_update1);
        ClassicsHeader.REFRESH_HEADER_SECONDARY = getResources().getString(R.string.srl_header_secondary1);

        ClassicsHeader header = new ClassicsHeader(this);
        // 上拉加载
        ClassicsFooter.REFRESH_FOOTER_PULLING = getResources().getString(R.string.srl_footer_pulling1);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getResources().getString(R.string.srl_footer_release1);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getResources().getString(R.string.srl_footer_loading1);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getResources().getString(R.string.srl_footer_refreshing1);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getResources().getString(R.string.srl_footer_finish1);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getResources().getString(R.string.srl_footer_failed1);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.srl_footer_nothing1);
        ClassicsFooter footer = new ClassicsFooter(this);

        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        // Load-more advances the page and appends; refresh resets to page 1, which makes
        // loadHistoryRecords replace the list instead of appending.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadHistoryRecords(selectedUserId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadHistoryRecords(selectedUserId);
            }
        });

        adapter = new NewHistoryAdapter();
        // The adapter's QR button opens a dialog built from the saved QR timeout, not from a row's
        // data.
        adapter.setOnQRCodeClickListener(() -> showQrCodeDialog());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Gives the popup one "all" choice before loadSubAccounts replaces both lists with the
        // server's data.
        SubAccountsList.SubBean allSub = new SubAccountsList.SubBean();
        allSub.setNickname(getString(R.string.all));
        allSub.setUser_id("");

        subAccounts = new ArrayList<>();
        subAccounts.add(allSub);
        nicknames.add(subAccounts.get(0).getNickname());

        loadSubAccounts();
    }

    private void showUserPopup(View v) {
        arrowIcon.setImageResource(R.drawable.icon_write_up);
        // The arrow flips up while the popup is open; UserSelectListener flips it down on both
        // selection and dismissal.
        CommmonPopWindow.showUser(this, titleBar, selectedPosition, nicknames, new UserSelectListener(this));
    }

    private void onMenuClick(View view) {
        onBackAction();
    }

    /**
     * On a 200 response it replaces subAccounts with the server list, inserts "all" at index 0 and
     * rebuilds nicknames in the same order; a null body or other status keeps the previous lists.
     * In both cases it then loads history for the empty sub id with the current page, leaving the
     * progress bar for loadHistoryRecords to hide. On a network failure it hides the bar, shows an
     * error and loads no history.
     */
    public final void loadSubAccounts() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppConfig.USER_ID);
        params.put("token", AppConfig.USER_TOKEN);

        progressBar.setVisibility(View.VISIBLE);
        WbApiModule.getHistoryAccount(params, new Callback<SubAccountsList>() {
            @Override
            public void onResponse(@NonNull Call<SubAccountsList> call, @NonNull Response<SubAccountsList> response) {
                if (null != response.body() && response.body().getStatus() == 200) {
                    // A null data list becomes an empty one so the "all" entry can still be
                    // inserted at index 0.
                    subAccounts = response.body().getData() != null ? response.body().getData() : new ArrayList<>();
                    SubAccountsList.SubBean allAccount = new SubAccountsList.SubBean();
                    allAccount.setNickname(getString(R.string.all));
                    allAccount.setUser_id("");

                    subAccounts.add(0, allAccount);
                    nicknames.clear();
                    if (subAccounts != null && subAccounts.size() > 0) {
                        for (SubAccountsList.SubBean sub : subAccounts) {
                            nicknames.add(sub.getNickname());
                        }
                    }
                }

                NewHistoryBaseActivity.this.loadHistoryRecords("");
            }

            @Override
            public void onFailure(@NonNull Call<SubAccountsList> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);

                CommonDialog.openSingleDialog(NewHistoryBaseActivity.this, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
            }
        });
    }

    /**
     * Sends the account, token, sub id, page and PAGE_SIZE. Page 1 replaces the adapter contents,
     * while later pages are appended. The callbacks end both the refresh and load-more animations,
     * whichever one started the request.
     */
    public final void loadHistoryRecords(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppConfig.USER_ID);
        params.put("token", AppConfig.USER_TOKEN);
        params.put("sub_id", userId);
        params.put("page", page + "");
        params.put("limit", PAGE_SIZE + "");

        progressBar.setVisibility(View.VISIBLE);
        WbApiModule.getHistoryRecord(params, new Callback<HistoryRecord>() {
            @Override
            public void onResponse(@NonNull Call<HistoryRecord> call, @NonNull Response<HistoryRecord> response) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                QRCodeTimeoutBySave qrCodeTimeoutBySave = ConfigManager.getQRCodeTimeout();
                // The server's Date header is used as the current time for the QR timeout, so the
                // device clock does not affect it.
                Date resDate = response.headers().getDate("Date");
                if (null != response.body() && response.body().getStatus() == 200) {
                    if (AppDict.isCpmobile()) {
                        if (qrCodeTimeoutBySave != null && resDate != null) {
                            // Elapsed time is server time minus the saved start; for example, with
                            // a start 30,000 ms before the server date and a TIMEOUT of 120,000,
                            // the countdown runs for 90,000 ms. Once the elapsed time reaches
                            // TIMEOUT, the saved value is cleared. If there is no saved value or
                            // no Date header, nothing changes.
                            long reqToCurTime = resDate.getTime() - qrCodeTimeoutBySave.getTimeoutStart();
                            if (reqToCurTime < QRCodeTimeoutBySave.TIMEOUT) {
                                qrCodeTimeoutBySave.setTimeoutEnd(resDate.getTime());
                                ConfigManager.saveQRCodeTimeout(qrCodeTimeoutBySave);
                                startQrCodeCountdown(QRCodeTimeoutBySave.TIMEOUT - (resDate.getTime() - qrCodeTimeoutBySave.getTimeoutStart()));
                            } else {
                                ConfigManager.saveQRCodeTimeout(null);
                            }
                        }
                    }


                    List<HistoryRecord.SubBean> data = response.body().getData();
                    // On the first page an empty result swaps the list for the not-found text;
                    // otherwise the records are set and the ad placeholder goes last when banner
                    // ads are permitted for this screen.
                    if (page == 1) {
                        historyRecords.clear();
                        if (data != null && data.size() > 0) {
                            notFoundText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setData(data);
                            if (AdvertisingManager.getInstance().checkBannerAdPermission(NewHistoryBaseActivity.class.getSimpleName())) {
                                adapter.addData(adPlaceholder);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            notFoundText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The placeholder is pulled out first so the final order stays records,
                        // then the optional end footer, then the placeholder.
                        adapter.removeData(adPlaceholder);
                        adapter.addData(data);
                        // No more data is flagged only once the requested page exceeds total_page;
                        // for example, with total_page 3, page 3 still allows load-more and page 4
                        // sets the flag and adds the footer.
                        if (response.body().getPaging().getCurrent_page() != null && response.body().getPaging().getTotal_page() < page) {
                            refreshLayout.setNoMoreData(true);
                            adapter.addData(endFooter);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }

                        // Re-append the ad placeholder at the end of the list.
                        if (AdvertisingManager.getInstance().checkBannerAdPermission(NewHistoryBaseActivity.class.getSimpleName())) {
                            adapter.addData(adPlaceholder);
                        }
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFailure(@NonNull Call<HistoryRecord> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }

                // Unlike loadSubAccounts, failure here also rolls back the page before the error
                // dialog.
                CommonDialog.openSingleDialog(NewHistoryBaseActivity.this, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
            }
        });
    }

    /**
     * Back and the title button both leave for HistoryActivity rather than finishing this screen.
     */
    public final void onBackAction() {
        Utils.changeActivity(NewHistoryBaseActivity.this, HistoryActivity.class);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so back only leaves the screen when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from touching the dialog, the saved timeout or the adapter
        // after the activity is gone.
        try {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (qrCodeExpired) {
            qrCodeExpired = false;
            if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                qrCodeDialog.dismiss();
            }
        }

        // The ad level is requested only when a location code is set; otherwise the banner is not
        // placed from here.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adLevelCallback, parameters);
        }
    }

    /**
     * Maps StartAppAD "1" to an enabled ad flag and the level names Low, Medium and High to 1, 2
     * and 3, with any other name giving 1. A null body, a non-200 status or a network failure
     * disables the flag. Every path ends by calling initBannerAd, so the banner is placed using
     * whatever flag was just set.
     */
    public Callback<AdLevel> adLevelCallback = new Callback<AdLevel>() {
        @Override
        public void onResponse(@NonNull Call<AdLevel> call, @NonNull Response<AdLevel> response) {
            if (response.body() != null) {
                if (response.body().getStatus() == 200) {
                    AdLevel level = response.body();
                    AdvertisingManager.sAdFlag = level.getStartAppAD().equals("1") ? true : false;
                    switch (level.getStartAppLevel()) {
                        case "Low":
                            AdvertisingManager.getInstance().setLevel(1);
                            break;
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
        // The banner goes into the root frame, positioned against the bottom bar.
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(this,
                NewHistoryBaseActivity.class.getSimpleName(), mRlRootFrame, R.id.bottom_bar,
                2);
    }

    /**
     * Returns without showing anything when no QR timeout is saved. It serializes the saved fields
     * plus the user id to JSON with Gson, encrypts that with the serial and vendor id, and reuses
     * a dialog fragment already registered under the tag. Its button cancels the countdown. The
     * dialog is made non-cancelable and, if already showing, is dismissed before being shown
     * again.
     */
    public final void showQrCodeDialog() {
        QRCodeTimeoutBySave qrCodeTimeoutBySave = ConfigManager.getQRCodeTimeout();
        if (qrCodeTimeoutBySave == null) {
            return;
        }
        String sn = qrCodeTimeoutBySave.getSn();

        QRCodeParameter qrCodeData = new QRCodeParameter(
                sn,
                qrCodeTimeoutBySave.getVp(),
                qrCodeTimeoutBySave.getSe(),
                AppConfig.USER_ID,
                qrCodeTimeoutBySave.getTs());

        Gson gson = new Gson();
        String json = gson.toJson(qrCodeData);

        // 加密
        String barcode = Encrypt.QRCodeEncrypt(sn, AppConfig.VENDOR_ID, json);
        FragmentManager fm = getSupportFragmentManager();
        qrCodeDialog = (DisplayQRCodeDialog) fm.findFragmentByTag(DisplayQRCodeDialog.TAG);
        if (qrCodeDialog == null) {
            qrCodeDialog = DisplayQRCodeDialog.newInstance(barcode);
        }
        qrCodeDialog.setOnButtonClickListener(() -> {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        });
        qrCodeDialog.setCancelable(false);
        if (qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
        qrCodeDialog.show(fm, DisplayQRCodeDialog.TAG);
    }

    public final void startQrCodeCountdown(long timeout) {
        // Any earlier countdown is cancelled so only one timer can finish and clear the saved
        // timeout.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Ticks every second but does nothing per tick; only onFinish matters. It marks the code
        // expired, dismisses the dialog, clears the saved timeout and redraws the list.
        timeoutTimer = new CountDownTimer(timeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                qrCodeExpired = true;
                if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                    qrCodeDialog.dismiss();
                }

                ConfigManager.saveQRCodeTimeout(null);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        timeoutTimer.start();
        // Cleared after starting so an expiry from an earlier timer does not dismiss a newly shown
        // dialog in onResume.
        qrCodeExpired = false;
    }

}
