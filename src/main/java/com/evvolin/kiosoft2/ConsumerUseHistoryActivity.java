/*
 * Shows the user's transaction history as a paged, expandable list. Pull-to-refresh and load-more
 * call loadHistory, which fetches one page from the points-history endpoint through the repository
 * and then fills the adapter, the filter labels and the sub-account list. A popup on the usage
 * selector picks all, refill, usage or one sub account, and each choice rebuilds the adapter and
 * reloads page 1. A QR code opened from a list row is built from a saved timeout record, and on
 * cpmobile builds each reply restarts a CountDownTimer that clears the record when it ends.
 * onResume fetches the ad level before placing the banner ad.
 */
package com.evvolin.kiosoft2;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evvolin.kiosoft2.adapters.HistoryExpanAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.APIObserver;
import com.evvolin.kiosoft2.api.RemoteDataRepository;
import com.evvolin.kiosoft2.api.ServiceGenerator;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.HistoryFootholder;
import com.evvolin.kiosoft2.models.HistoryPoints;
import com.evvolin.kiosoft2.models.QRCodeParameter;
import com.evvolin.kiosoft2.models.QRCodeTimeoutBySave;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.subaccount.NewHistoryBaseActivity;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommmonPopWindow;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.Utils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsumerUseHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds every history request subscription so onDestroy can clear them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final RemoteDataRepository repository = RemoteDataRepository.getInstance();
    List<String> spareList = new ArrayList<>();
    private RelativeLayout titleBar;
    private LinearLayout usage_chose;
    private TextView usa_type;
    private DisplayQRCodeDialog mQRCodeDialog;
    private ImageView usa_arrow;
    private SmartRefreshLayout refreshLayout;
    ExpandableListView usa;
    private TextView historyNotFound;
    private HistoryExpanAdapter adapter;
    private RelativeLayout progressBar;
    /**
     * Labels for the filter popup: three fixed entries (all, refill, usage), then one per sub
     * account. A label's index is the position the popup reports back.
     */
    List<String> mfilterLabels = new ArrayList<>();
    private RelativeLayout title_bar;
    /**
     * Page last requested. It is incremented before a load-more, reset to 1 on refresh or filter
     * change, and stepped back when that later page fails.
     */
    private int mcurrentPage = 1;
    /**
     * Placeholder row for the ad, marked with trans_type "Holder" in onCreate. It is kept at the
     * end of the list while banner ads are permitted.
     */
    private HistoryPoints.TransactionsBean mAdItem = new HistoryPoints.TransactionsBean();
    private HistoryFootholder mFooterItem = new HistoryFootholder();
    private CountDownTimer mCountDownTimer;
    /**
     * Set when the countdown finishes, so onResume dismisses a QR dialog that could still be
     * showing. A new countdown clears it.
     */
    private boolean mIsQRCodeExpired = false;
    private String WASHBOARD_KEY = AppConfig.WASHBOARD_KEY;
    /**
     * Filled in onCreate with the zero-padded user id sent with each history request.
     */
    private String PADDED_USER_ID = "";
    private String USER_TOKEN = AppConfig.USER_TOKEN;
    /**
     * Used both as the request's page size and as the divisor for totalPages.
     */
    int pageSize = 20;
    int startPage = 1;
    /**
     * Type sent with the request: 0, 1 or 2, matching the popup's fixed positions. Choosing a sub
     * account sets it back to 0.
     */
    private int usettype = 0;
    /**
     * Empty for the fixed filters; otherwise holds the chosen sub account's number, sent with each
     * request.
     */
    private String subAccountNumber = "";
    private int totalPages = 0;
    private void onMenuBackClick(View v) {
        onBackAction();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }
    /**
     * Places the banner ad into the root frame relative to the bottom bar, keyed by this class's
     * simple name. Both branches of adLevelCallback call it, so it runs after every ad-level reply
     * or failure.
     */
    private void initBannerAd() {
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(this, ConsumerUseHistoryActivity.class.getSimpleName(), mRlRootFrame, R.id.bottom_bar,2);
    }
    /**
     * Builds the QR payload from the saved timeout record: a QRCodeParameter (the record's sn, vp,
     * se and ts plus the user id) is serialized with Gson and encrypted together with sn and the
     * vendor id. Nothing is shown when no record is saved.
     */
    private void showQrCode() {
        Log.e("tag", "displayQRCode: ");
        QRCodeTimeoutBySave QRCodeTimeoutBySave = ConfigManager.getQRCodeTimeout();
        if (QRCodeTimeoutBySave == null){
            return;
        }
        String qrCodeRawData = QRCodeTimeoutBySave.getSn();
        QRCodeParameter qrCodeParameter = new QRCodeParameter(qrCodeRawData,QRCodeTimeoutBySave.getVp(),QRCodeTimeoutBySave.getSe(),AppConfig.USER_ID,QRCodeTimeoutBySave.getTs());
        Gson gson = new Gson();
        String qrCodeRawDataJson = gson.toJson(qrCodeParameter);
        String qrCodeEncrypt = Encrypt.QRCodeEncrypt(qrCodeRawData, AppConfig.VENDOR_ID, qrCodeRawDataJson);
        final FragmentManager fm = getSupportFragmentManager();
        // Looks up a dialog already registered under TAG so a second tap reuses it. Only a newly
        // created dialog is given qrCodeEncrypt.
        mQRCodeDialog = (DisplayQRCodeDialog) fm.findFragmentByTag(DisplayQRCodeDialog.TAG);
        if (mQRCodeDialog == null) {
            mQRCodeDialog = DisplayQRCodeDialog.newInstance(qrCodeEncrypt);
        }
        // Pressing the dialog's button cancels the running countdown; the saved record is left as
        // it is.
        mQRCodeDialog.setOnButtonClickListener(() -> cancelQrCountdown());
        mQRCodeDialog.setCancelable(false);
        // A dialog that is already showing is dismissed first and then shown again under the same
        // tag.
        if (mQRCodeDialog.isShowing()) {
            mQRCodeDialog.dismiss();
        }
        mQRCodeDialog.show(fm, DisplayQRCodeDialog.TAG);
    }

    /**
     * Fetches one page for the current filter (usettype, subAccountNumber) and shows the progress
     * overlay until the reply or error arrives. The subscription goes into disposables so
     * onDestroy can clear it.
     */
    private void loadHistory(int PageIndex) {
        progressBar.setVisibility(View.VISIBLE);
        Disposable disposable = repository.getPointsHistory(AppConfig.WASHBOARD_KEY, PADDED_USER_ID, USER_TOKEN, usettype + "", PageIndex + "", pageSize + "", subAccountNumber).
                subscribeWith(new APIObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleHistory((HistoryPoints) value);
                    }
                    private void handleHistory(HistoryPoints object) {
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        List<HistoryPoints.TransactionsBean> transactionsBeans = object.getTransactions();
                        List<HistoryPoints.sub_listBean> subLists = object.getSub_list();
                        // Labels are rebuilt from scratch on every reply. For example, a reply
                        // with two sub accounts yields five labels: all, refill, usage and two
                        // "usage: email" entries.
                        mfilterLabels.clear();
                        mfilterLabels.add(getString(R.string.all));
                        mfilterLabels.add(getString(R.string.refill));
                        mfilterLabels.add(getString(R.string.usage));
                        // Rounds up to whole pages, so a total of 45 with pageSize 20 gives 2
                        // + 1 = 3 pages. It is recomputed on every successful response.
                        totalPages =  object.getTotal() / pageSize + (object.getTotal() % pageSize == 0 ? 0 : 1);
                        // subAccounts is replaced only when the reply carries a non-empty sub
                        // list. Otherwise it keeps its value, which setupList empties on each
                        // filter change.
                        if (subLists != null && subLists.size() > 0){
                            subAccounts = subLists;
                            for (HistoryPoints.sub_listBean  bean : subLists) {
                                mfilterLabels.add(mContext.getString(R.string.usage)  +": "+ bean.getSub_email());
                            }
                        }
                        // The selector becomes usable only after a successful reply has filled the
                        // labels; onCreate leaves it disabled.
                        usage_chose.setClickable(true);
                        usage_chose.setOnClickListener(ConsumerUseHistoryActivity.this);

                        // On cpmobile builds the countdown restarts with the time left. For
                        // example, with 60 000 ms already elapsed the timer gets TIMEOUT minus 60
                        // 000 ms. A record past TIMEOUT is deleted by saving null.
                        QRCodeTimeoutBySave QRCodeTimeoutBySave = ConfigManager.getQRCodeTimeout();
                        long currentDate = System.currentTimeMillis();
                        if (AppDict.isCpmobile()){
                            if (QRCodeTimeoutBySave != null){
                                // Resume the countdown while the saved QR code is still valid
                                if(currentDate - QRCodeTimeoutBySave.getTimeoutStart() < QRCodeTimeoutBySave.TIMEOUT) {
                                    QRCodeTimeoutBySave.setTimeoutEnd(currentDate);
                                    ConfigManager.saveQRCodeTimeout(QRCodeTimeoutBySave);
                                    startQrCountdown(QRCodeTimeoutBySave.TIMEOUT - (currentDate - QRCodeTimeoutBySave.getTimeoutStart()));
                                }else {
                                    ConfigManager.saveQRCodeTimeout(null);
                                }
                            }
                        }
                        // Page 1 replaces all rows. Later pages remove the ad placeholder, append
                        // the new rows, then add it again so it stays last.
                        if (PageIndex == 1) {
                            adapter.setDateAdapter(transactionsBeans);
                            if (AdvertisingManager.getInstance().checkBannerAdPermission(NewHistoryBaseActivity.class.getSimpleName())) {
                                adapter.addAdData(mAdItem);
                            }
                        } else {
                            adapter.removeAdData(mAdItem);
                            adapter.addDateAdapter(transactionsBeans);
                            // With a total of 45, totalPages is 3. Loading page 3 keeps load-more
                            // enabled (3 >= 3), and the next page-4 reply sets no-more-data.
                            // Page-1 replies leave this flag unchanged.
                            if (totalPages >= mcurrentPage)
                            {
                                refreshLayout.setNoMoreData(false);
                            }
                            else{
                                refreshLayout.setNoMoreData(true);
                            }
                            if (AdvertisingManager.getInstance().checkBannerAdPermission(NewHistoryBaseActivity.class.getSimpleName())) {
                                adapter.addAdData(mAdItem);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                            // Steps back only if the failed page is still the current one, so the
                            // same page is asked for again on the next pull. Page-1 failures leave
                            // the counter at 1.
                            if (PageIndex > 1 && mcurrentPage == PageIndex) {
                                mcurrentPage--;
                            }
                            // Falls back to the three fixed labels and ends both refresh gestures
                            // so the spinners stop before the error dialog opens.
                            mfilterLabels.clear();
                            mfilterLabels.add(getString(R.string.all));
                            mfilterLabels.add(getString(R.string.refill));
                            mfilterLabels.add(getString(R.string.usage));
                            progressBar.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Creates a fresh adapter on each call, which discards all earlier rows, and empties
     * subAccounts. It runs in onCreate and on every filter change, always before loadHistory
     * writes into the adapter.
     */
    private void setupList() {
        adapter = new HistoryExpanAdapter(this);
        adapter.setOnQRCodeClickListener(() -> showQrCode());
        usa.setGroupIndicator(null);
        usa.setAdapter(adapter);
        // Sets the group indicator bounds to the rightmost 50 pixels of the display width.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Footer dividers are turned off when banner ads are permitted.
        if (AdvertisingManager.getInstance().checkBannerAdPermission(NewHistoryBaseActivity.class.getSimpleName())) {
            usa.setFooterDividersEnabled(false);
        }
        usa.setIndicatorBounds(width - 50, width);

        subAccounts = new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFrame must run first because the base-class views used below (mNavigationView,
        // mTitle, mMenuBtn) come from it.
        initFrame(R.layout.activity_consumer_history);
        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        // The washboard Retrofit client is set up before the first history request at the end of
        // onCreate.
        ServiceGenerator.getInstance().initWashboardRetrofit(AppConfig.WASHBOARD_URL);
        titleBar = findViewById(R.id.rlbar_title);

        usage_chose = findViewById(R.id.ll_usage_chose);
        usa_type = findViewById(R.id.tv_use_type);
        usa_arrow = findViewById(R.id.iv_use_arrow);
        title_bar = findViewById(R.id.rlbar_title);
        usage_chose.setVisibility(View.VISIBLE);

        // Kept unclickable until the first successful reply attaches the listener.
        usage_chose.setClickable(false);
        mTitle.setText(getText(R.string.trans_history));
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mMenuBtn.setOnClickListener(this::onMenuBackClick);

        mAdItem.setTrans_type("Holder");
        // The user id is left-padded with zeros to 12 characters
        StringBuilder userIdBuilder = new StringBuilder(AppConfig.USER_ID);
        // For example, user id 12345 becomes 000000012345; ids of 12 or more characters are left
        // unchanged.
        while (userIdBuilder.length() < 12) {
            userIdBuilder.insert(0, "0");
        }
        PADDED_USER_ID = userIdBuilder.toString();

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        usa = findViewById(R.id.el_usage);
        historyNotFound = findViewById(R.id.history_not_found);
        progressBar = findViewById(R.id.progress_bar);
        usa_arrow.setImageResource(R.drawable.icon_write_down);
        // These ClassicsHeader labels are static fields, so they are assigned before the header is
        // built and apply to any header created after this point.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.srl_header_pulling1);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getResources().getString(R.string.srl_header_refreshing1);
        ClassicsHeader.REFRESH_HEADER_LOADING = getResources().getString(R.string.srl_header_loading1);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getResources().getString(R.string.srl_header_release1);
        ClassicsHeader.REFRESH_HEADER_FINISH = getResources().getString(R.string.srl_header_finish1);
        ClassicsHeader.REFRESH_HEADER_FAILED = getResources().getString(R.string.srl_header_failed1);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getResources().getString(R.string.srl_header_update1);
        ClassicsHeader.REFRESH_HEADER_SECONDARY = getResources().getString(R.string.srl_header_secondary1);
        ClassicsHeader classicsHeader = new ClassicsHeader(ConsumerUseHistoryActivity.this);

        // The same applies to the static ClassicsFooter labels, which are set before
        // classicsFooter is constructed.
        ClassicsFooter.REFRESH_FOOTER_PULLING = getResources().getString(R.string.srl_footer_pulling1);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getResources().getString(R.string.srl_footer_release1);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getResources().getString(R.string.srl_footer_loading1);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getResources().getString(R.string.srl_footer_refreshing1);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getResources().getString(R.string.srl_footer_finish1);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getResources().getString(R.string.srl_footer_failed1);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.srl_footer_nothing1);
        ClassicsFooter classicsFooter = new ClassicsFooter(ConsumerUseHistoryActivity.this);

        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is incremented before the request so that onError can compare it
                // with the page it asked for.
                mcurrentPage++;
                loadHistory(mcurrentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mcurrentPage = 1;
                loadHistory(mcurrentPage);
            }
        });

        setupList();
        loadHistory(mcurrentPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the subscriptions stops pending replies from touching views after the activity
        // is gone.
        disposables.clear();

        try {
            // The timer is cancelled so onFinish cannot run against a destroyed activity.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers the case where the countdown ended while the dialog stayed open.
        if (mIsQRCodeExpired) {
            mIsQRCodeExpired = false;
            if (mQRCodeDialog != null && mQRCodeDialog.isShowing()) {
                mQRCodeDialog.dismiss();
            }
        }
        // The ad level is requested only when a location code is set; without one, this path never
        // calls initBannerAd.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> map = new HashMap<>();
            map.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adLevelCallback, map);
        }
    }

    /**
     * Cancels any earlier timer so only one countdown runs. Ticks come every second and do
     * nothing. On finish it flags the expiry, dismisses the dialog, deletes the saved record (so
     * later showQrCode calls return early) and refreshes the list.
     */
    private void startQrCountdown(long millis) {
        cancelQrCountdown();
        mCountDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                mIsQRCodeExpired = true;
                if (mQRCodeDialog != null && mQRCodeDialog.isShowing()) {
                    mQRCodeDialog.dismiss();
                }
                ConfigManager.saveQRCodeTimeout(null);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        };
        mCountDownTimer.start();
        // The expiry flag is cleared after start, so a countdown restarted by a reply resets it.
        mIsQRCodeExpired = false;
    }

    /**
     * Also nulls the reference so later checks see no running timer. The saved timeout record is
     * not touched.
     */
    private void cancelQrCountdown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Back leads to HistoryActivity through Utils.changeActivity.
     */
    private void onBackAction() {
        Utils.changeActivity(ConsumerUseHistoryActivity.this, HistoryActivity.class);
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first; only a second back press leaves the screen.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    /**
     * Sub accounts from the latest reply that had any. Popup position p, where p is 3 or more,
     * maps to index p - 3.
     */
    List<HistoryPoints.sub_listBean> subAccounts = new ArrayList<>();
    /**
     * On status 200, sAdFlag becomes true only when StartAppAD is "1", and the level maps
     * Low/Medium/High to 1/2/3, with any other value giving 1. A null body, any other status or a
     * failure turns the flag off, and every path then places the banner.
     */
    private Callback adLevelCallback = new Callback() {

        @Override
        public void onResponse(Call call, Response response) {
            AdLevel adLevelObj = (AdLevel) response.body();
            if (adLevelObj != null) {
                if (adLevelObj.getStatus() == 200) {
                    AdLevel adLevel = (AdLevel) response.body();
                    AdvertisingManager.sAdFlag = adLevel.getStartAppAD().equals("1");
                    switch (adLevel.getStartAppLevel()) {
                        case "Medium":
                            AdvertisingManager.getInstance().setLevel(2);
                            break;
                        case "High":
                            AdvertisingManager.getInstance().setLevel(3);
                            break;
                        case "Low":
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
            initBannerAd();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }
    };
    /**
     * Position last chosen in the popup, passed back to it as the selected entry.
     */
    private int filterIndex = 0;

    @Override
    public void onClick(View v) {
        // Opens the filter popup anchored to the title bar. The arrow points up while the popup is
        // open and turns down again on a choice or on dismiss.
        if (v.getId() == R.id.ll_usage_chose) {
                Log.e("TAG", "onClick: 点击");
                usa_arrow.setImageResource(R.drawable.icon_write_up);
                CommmonPopWindow.showUseFilter(this, title_bar, filterIndex, mfilterLabels, new CommmonPopWindow.UserClickListener() {
                    @Override
                    public void getUserPosition(int position) {
                        Log.e("TAG", "getUserPosition: " + position);
                        // Positions 0 to 2 use the position itself as usettype and clear the sub
                        // account, then reload from a fresh adapter.
                        if (position <= 2) {
                            subAccountNumber = "";
                            usettype = position;
                            filterIndex = position;
                            usa_arrow.setImageResource(R.drawable.icon_write_down);
                            mcurrentPage = 1;
                            setupList();
                            loadHistory(mcurrentPage);
                        } else {
                            // Sub accounts are refilled by the next response after a filter change.
                            if (position - 3 >= subAccounts.size()) {
                                usa_arrow.setImageResource(R.drawable.icon_write_down);
                                return;
                            }
                            // Positions after the three fixed filters select a sub account
                            usettype = 0;
                            filterIndex = position;
                            usa_arrow.setImageResource(R.drawable.icon_write_down);
                            // For example, position 4 picks subAccounts.get(1), the second sub
                            // account.
                            subAccountNumber = subAccounts.get(filterIndex-3).getSub_account_number();
                            mcurrentPage = 1;
                            setupList();
                            loadHistory(mcurrentPage);
                        }
                    }

                    @Override
                    public void onDismissL() {
                        usa_arrow.setImageResource(R.drawable.icon_write_down);
                    }
                });

        }
    }

}
