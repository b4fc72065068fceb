/*
 * Shows the About screen: the app version from ConfigManager, the configured location name, and
 * underlined privacy and terms links. Both links choose their destination the same way. When
 * Utils.getSuitableversion accepts the portal version against Constant.pp_tc_WBVersion, the online
 * page opens only if the network is up; otherwise an error dialog is shown. When it does not, a
 * fixed set of AppDict brands gets a bundled HTML file in TermsWebActivity, and every other brand
 * gets the online page. Each navigation finishes this screen, and back returns to the home screen
 * chosen by the campus flag.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvolin.kiosoft2.RoomStatus.Constant;
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

/**
 * The fields hold the views found in onCreate and the version string shown in the version line.
 */
public class AboutActivity extends BaseActivity {
    public TextView aboutVersionView;
    public TextView privacyView;
    public TextView termsView;
    public String currentVersion;

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer and stays here; only a press with the drawer
        // closed leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent;
            // Campus builds return to the room status screen, and every other build returns to
            // MainActivity.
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



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_about);
        // Checks the About entry in the shared navigation drawer so the menu marks this screen as
        // the open one.
        mNavigationView.getMenu().findItem(R.id.nav_about).setChecked(true);
        mTitle.setText(getString(R.string.title_about));
        currentVersion = ConfigManager.getCurrentVersion();
        aboutVersionView = (TextView) findViewById(R.id.about_version);
        privacyView = (TextView) findViewById(R.id.privacy);
        termsView = (TextView) findViewById(R.id.terms);

        // add location name TV
        TextView mLocationNameTV = findViewById(R.id.tv_location_name);
        // The location_name string is a format pattern, and its placeholder takes
        // AppConfig.LOCATION_NAME.
        mLocationNameTV.setText(String.format(getString(R.string.location_name),
                AppConfig.LOCATION_NAME));

        // setFlags replaces the paint's whole flag set with only the underline flag; it does not
        // add the flag to the existing ones.
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        aboutVersionView.setText(getString(R.string.about_version, currentVersion));
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result selects the online PrivacyActivity, which opens only when the
                // network is available. Offline, a dialog reuses the refill error title and
                // message, and the user stays on this screen.
                if (Utils.getSuitableversion(Constant.pp_tc_WBVersion, AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    if (isNetworkAvailable()) {
                        Intent intent = new Intent(AboutActivity.this, PrivacyActivity.class);
                        startActivity(intent);
                        AboutActivity.this.finish();
                    } else {
                        CommonDialog.openSingleDialog(AboutActivity.this, getResources().getString(R.string.err_refill_title),
                                getResources().getString(R.string.err_refill_msg));
                    }
                } else {
                    // For these five brands the privacy text comes from a white-themed HTML file
                    // in the app's assets. It is passed to TermsWebActivity with a title through
                    // the title and html_url extras.
                    if (AppDict.isNAL()||AppDict.isJLSPay()
                            ||AppDict.isWASHCOPay()||AppDict.isNWLPay()
                            ||AppDict.isWASHCLEANPay()) {
                        Intent intent = new Intent(AboutActivity.this, TermsWebActivity.class);
                        intent.putExtra("title", getString(R.string.navi_privacy));
                        String html_url = "file:///android_asset/web/privacyandpolicy-white.html";
                        intent.putExtra("html_url", html_url);
                        startActivity(intent);
                        AboutActivity.this.finish();
                    }else {
                        Intent intent = new Intent(AboutActivity.this, PrivacyActivity.class);
                        startActivity(intent);
                        AboutActivity.this.finish();
                    }
                }

            }
        });
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same version and network check as the privacy link, but it leads to
                // TermsActivity.
                if (Utils.getSuitableversion(Constant.pp_tc_WBVersion, AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    if (isNetworkAvailable()) {
                        Intent intent = new Intent(AboutActivity.this, TermsActivity.class);
                        startActivity(intent);
                        AboutActivity.this.finish();
                    } else {
                        CommonDialog.openSingleDialog(AboutActivity.this, getResources().getString(R.string.err_refill_title),
                                getResources().getString(R.string.err_refill_msg));
                    }
                } else {
                    // The same five brands get the bundled terms HTML. The extras use the same
                    // keys as the privacy link, so TermsWebActivity serves both pages.
                    if (AppDict.isNAL()||AppDict.isJLSPay()
                            ||AppDict.isWASHCOPay()||AppDict.isNWLPay()
                            ||AppDict.isWASHCLEANPay()) {
                        Intent intent = new Intent(AboutActivity.this, TermsWebActivity.class);
                        String html_url = "file:///android_asset/web/termsandconditions-white.html";
                        intent.putExtra("html_url", html_url);
                        intent.putExtra("title", getString(R.string.title_terms));
                        startActivity(intent);
                        AboutActivity.this.finish();
                    }else {
                        Intent intent = new Intent(AboutActivity.this, TermsActivity.class);
                        startActivity(intent);
                        AboutActivity.this.finish();
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the About item every time the screen returns to the foreground, not only when
        // it is created.
        mNavigationView.getMenu().findItem(R.id.nav_about).setChecked(true);
    }
}
