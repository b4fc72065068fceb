/*
 * Lists announcement history in pages of 20, with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped message. The first request, pull-to-refresh and load-more all report
 * to historyCallback. It uses the refreshing, loadingMore and appendingPage flags to decide which
 * gesture to finish and whether to replace or extend the list. When banner ads are allowed, a
 * placeholder item sits at the end of the list and is moved past each new page. On each resume
 * with a location code set, the ad level is fetched; its callback sets the shared ad flag and
 * level, then places the banner.
 */
package com.evvolin.kiosoft2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.adapters.AnnouncementsHistoryListAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.HistoryPlaceholder;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.HistoryMessageResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AnnouncementsActivity extends BaseActivity{
    /**
     * Holds every message received since the last refresh, kept apart from the adapter's own data.
     * Only the not-found check reads it.
     */
    public ArrayList historyMessages;
    public TextView notFoundView;
    public RecyclerView historyList;
    public SmartRefreshLayout refreshLayout;
    public AnnouncementsHistoryListAdapter historyAdapter;
    /**
     * offset is the index of the first message in the next request, and pageSize is its length.
     * Pull-to-refresh resets them to 0 and 20, and load-more advances offset by pageSize, so pages
     * start at 0, 20, 40 and so on.
     */
    public int offset = 0;
    public int pageSize = 20;
    /**
     * refreshing and loadingMore tell the callback which SmartRefreshLayout gesture to finish.
     * appendingPage tells it to keep the existing list rather than replace it.
     */
    public boolean refreshing = false;
    public boolean loadingMore = false;//上拉加载
    public boolean appendingPage = false;//page + 20
    /**
     * One shared placeholder instance, so that removeData can find the same object that addData
     * put in the list.
     */
    public HistoryPlaceholder placeholder = new HistoryPlaceholder();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.announcements_history_list);

        bindViews();
        mNavigationView.getMenu().findItem(R.id.nav_announcement).setChecked(true);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_open_main_menu_button));
        mTitle.setText(getText(R.string.title_announcements));

        this.historyMessages = new ArrayList();
        // These header and footer texts are static fields shared by every ClassicsHeader and
        // ClassicsFooter. They are assigned before the two views below are created.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.srl_header_pulling1);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getResources().getString(R.string.srl_header_refreshing1);
        ClassicsHeader.REFRESH_HEADER_LOADING = getResources().getString(R.string.srl_header_loading1);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getResources().getString(R.string.srl_header_release1);
        ClassicsHeader.REFRESH_HEADER_FINISH = getResources().getString(R.string.srl_header_finish1);
        ClassicsHeader.REFRESH_HEADER_FAILED = getResources().getString(R.string.srl_header_failed1);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getResources().getString(R.string.srl_header_update1);
        ClassicsHeader.REFRESH_HEADER_SECONDARY = getResources().getString(R.string.srl_header_secondary1);
        ClassicsHeader header = new ClassicsHeader(this);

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
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from the first page and marks the response as a
                // replacement, not an append.
                refreshing = true;
                appendingPage = false;
                offset = 0;
                pageSize = 20;
                WbApiModule.getHistoryMessage(historyCallback, offset, pageSize);
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more moves the offset on by one page before the request, for example from 0
                // to 20 on the first load-more after a refresh, and marks the response to be
                // appended.
                loadingMore = true;
                appendingPage = true;
                offset = offset + pageSize;
                WbApiModule.getHistoryMessage(historyCallback, offset, pageSize);
            }
        });
        notFoundView.setText(R.string.err_title_message_history);
        this.progressBarOn();
        // The first page is requested with offset 0 and size 20. refreshing is set next, so this
        // response is handled like a refresh: it replaces the list and finishes the refresh state.
        WbApiModule.getHistoryMessage(historyCallback, offset, pageSize);//获取历史消息
        this.refreshing = true;
        historyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyAdapter = new AnnouncementsHistoryListAdapter();
        // The tapped item's message id string is passed to showMessageDetail.
        historyAdapter.setOnItemClickListener(s -> showMessageDetail(s));
        historyList.setAdapter(historyAdapter);
    }
    public final void bindViews(){

        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        this.historyList = (RecyclerView) findViewById(R.id.history_listview);
        this.notFoundView = (TextView) findViewById(R.id.history_not_found);

    }
    @Override
    public void onResume() {
        super.onResume();
        mNavigationView.getMenu().findItem(R.id.nav_announcement).setChecked(true);

        // The ad level is fetched only when a location code is set; without one, this screen
        // requests no ad level on resume.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> params = new HashMap<>();
            params.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adCallback, params);
        }

    }
    private void showMessageDetail(String msgId) {
        Intent intent = new Intent(this, AnnouncementsDetailActivity.class);
        // The detail screen reads the id back from the msg_id extra.
        intent.putExtra("msg_id", msgId);
        startActivity(intent);
    }
    public final void initBannerAd() {
        // Campus builds attach the banner directly to the root frame. Other builds position it
        // against the bottom bar view, with 2 as the last argument.
        if (AppConfig.APP_IS_CAMPUS) {
            // 校园项目特殊处理
            AdvertisingManager.getInstance().addBannerToRelativeLayout(this,
                    AnnouncementsActivity.class.getSimpleName(), mRlRootFrame);
        }else{
            AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(this,
                    AnnouncementsActivity.class.getSimpleName(), mRlRootFrame, R.id.bottom_bar, 2);
        }
    }
    public retrofit2.Callback historyCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            progressBarOff();
            // Ends whichever gesture started the request as failed, so its header or footer leaves
            // the loading state.
            if(refreshing){
                refreshLayout.finishRefresh(false);//传入false表示刷新失败
                refreshing = false;
            }else if(loadingMore){
                refreshLayout.finishLoadMore(false);//传入false表示刷新失败
                loadingMore = false;
            }
            // After a network failure a server error dialog appears. Dismissing it starts the home
            // screen chosen by the campus flag and finishes this one.
            CommonDialog.openSingleDialog(AnnouncementsActivity.this, getString(R.string.err_title_server), getString(R.string.err_msg_try_again_new),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent intent = null;
                            if (AppConfig.APP_IS_CAMPUS) {
                                intent = new Intent(AnnouncementsActivity.this, NewRoomStatusActivity.class);
                            } else {

                                intent = new Intent(AnnouncementsActivity.this, MainActivity.class);

                            }
                            startActivity(intent);
                            AnnouncementsActivity.this.finish();
                        }
                    });
        }

        @Override
        public void onResponse(Call call, Response response) {
            progressBarOff();
            int code = response.code();
            if (code == 200) {
                if(refreshing){
                    // A 200 finishes the pending gesture as successful before the body is read.
                    refreshLayout.finishRefresh(true);//传入false表示刷新失败
                    refreshing = false;
                }else if(loadingMore){
                    refreshLayout.finishLoadMore(true);//传入false表示加载失败
                    loadingMore = false;
                }
                HistoryMessageResponse historyMessageResponse = (HistoryMessageResponse) response.body();
                ArrayList<HistoryMessageResponse.MsgsBean> msgBeans = historyMessageResponse.getMsgs();
                // A refresh or the first load clears the stored messages, while a load-more keeps
                // them and adds the new page.
                if (!appendingPage) {
                    historyMessages.clear();
                }
                historyMessages.addAll(msgBeans);
                // An empty page leaves the adapter unchanged. The not-found text shows only while
                // no message is listed.
                if (msgBeans.isEmpty()) {
                    notFoundView.setVisibility(historyMessages.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    notFoundView.setVisibility(View.GONE);
                    if(!appendingPage) {
                        // For a replacement, only the new page goes to the adapter. For an append,
                        // the placeholder is removed first so the new page lands before it, and
                        // the step below adds it back at the end.
                        historyAdapter.setData(msgBeans);
                    }else {
                        historyAdapter.removeData(placeholder);//移除Placeholder
                        historyAdapter.addData(msgBeans);
                    }
                    // The placeholder is added at the end only when AdvertisingManager permits a
                    // banner for this screen.
                    if(AdvertisingManager.getInstance().checkBannerAdPermission(AnnouncementsActivity.class.getSimpleName())){
                        historyAdapter.addData(placeholder);//添加Placeholder
                    }

                }

            } else if (code == 401) {
                // A 401 logs out with the session-expired message, and a 403 with the API key
                // message.
                logout(getString(R.string.err_session_expired_msg));
            } else if (code == 403) {
                logout(getString(R.string.err_api_key_msg));
            } else {
                /**
                 * 显示错误信息
                 */
                Toast.makeText(AnnouncementsActivity.this,getString(R.string.have_no_anno), Toast.LENGTH_SHORT).show();
                // Any other status leaves the list unchanged, shows a short toast and finishes the
                // pending gesture as failed.
                if(refreshing){
                    refreshLayout.finishRefresh(false);//传入false表示刷新失败
                    refreshing = false;
                }else if(loadingMore){
                    refreshLayout.finishLoadMore(false);//传入false表示刷新失败
                    loadingMore = false;
                }
            }
        }
    };

    public retrofit2.Callback adCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            // A failed ad-level request turns the shared ad flag off but still calls
            // refreshBannerAd, so initBannerAd runs after every ad-level response or failure.
            AdvertisingManager.sAdFlag = false;
            refreshBannerAd();
        }

        @Override
        public void onResponse(Call call, Response response) {
            if(null != response.body()){
                if (((AdLevel)response.body()).getStatus() == 200){
                    AdLevel adLevel = (AdLevel)response.body();
                    // Ads are on only when startAppAD is exactly "1". startAppLevel maps High to
                    // 3, Medium to 2 and anything else to 1. A non-200 status turns ads off and
                    // keeps the previous level.
                    AdvertisingManager.sAdFlag = adLevel.getStartAppAD().equals("1");
                    switch (adLevel.getStartAppLevel()){
                        case "High":
                            AdvertisingManager.getInstance().setLevel(3);
                            break;
                        case "Medium":
                            AdvertisingManager.getInstance().setLevel(2);
                            break;
                        default:
                            AdvertisingManager.getInstance().setLevel(1);
                    }
                }else {
                    AdvertisingManager.sAdFlag = false;
                }
            }else{
                AdvertisingManager.sAdFlag = false;
            }

            refreshBannerAd();
        }
    };

    private void refreshBannerAd() {
        initBannerAd();
    }


    // 返回键处理
    @Override
    public void onBackPressed() {
        // Same drawer-first back handling as the About screen: an open drawer is closed. Otherwise
        // the home screen for the build type is started and this screen is finished.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent;
            if (AppConfig.APP_IS_CAMPUS) {
                intent = new Intent(this, NewRoomStatusActivity.class);
            } else {

                intent = new Intent(this, MainActivity.class);

            }

            startActivity(intent);
            this.finish();
            super.onBackPressed();
        }
    }
}
