/*
 * Shows one announcement, fetched by the id passed in the msg_id extra, and fills the title, date
 * and content views from the response. The title-bar menu button becomes a back button. Both it
 * and the system back key finish this screen and return to whatever launched it, but the system
 * key first closes an open drawer.
 */
package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.DetailMessageResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.SpanUtils;

import retrofit2.Call;
import retrofit2.Response;

public class AnnouncementsDetailActivity extends BaseActivity{
    public String msgId;
    public TextView titleView;
    public TextView dateView;
    public TextView contentView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initFrame(R.layout.announcement_detail);
        mNavigationView.getMenu().findItem(R.id.nav_announcement).setChecked(true);
        this.bindViews();
        mTitle.setText(getText(R.string.title_announcements));
        // getStringExtra gives null when the extra is missing, and the value is passed to the
        // request unchanged.
        msgId = getIntent().getStringExtra("msg_id");
        // The menu button shows a return arrow. Setting the click listener below replaces any
        // earlier listener on that button.
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mMenuBtn.setOnClickListener(view -> onBackButtonClick(view));

        this.progressBarOn();
        // The progress bar is shown before the request and hidden first thing in either callback.
        WbApiModule.getDetailMessage(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed request shows the server error dialog, but the screen stays open.
                progressBarOff();
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                        getString(R.string.err_msg_try_again_new));
            }

            @Override
            public void onResponse(Call call, Response response) {
                progressBarOff();
                // A missing body shows the server error dialog. Otherwise its title, update time and
                // text fill the three views.
                DetailMessageResponse detailMessagesBean = (DetailMessageResponse)response.body();
                if (detailMessagesBean == null) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                            getString(R.string.err_msg_try_again_new));
                    return;
                }
                String title = detailMessagesBean.getTitle();
                String date = detailMessagesBean.getUpdated_time();
                String content = detailMessagesBean.getBody();
                titleView.setText(title);
                dateView.setText(date);
                contentView.setText(content);
                /**
                 * 将连接变成超链接
                 */
                SpanUtils.getInstance(mContext).interceptHyperLink(contentView);
            }
        }, msgId);


    }

    public final void bindViews(){

        this.titleView = (TextView)findViewById(R.id.item_title);
        this.dateView = (TextView)findViewById(R.id.item_date);
        this.contentView = (TextView)findViewById(R.id.tv_content);
    }

    private void onBackButtonClick(View view){
        onBackAction();
    }


    //返回
    public final void onBackAction(){
        // Only finishes. Unlike the list screen, it starts no other activity, so the screen below
        // it in the back stack reappears.
        finish();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }
}
