package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * The user's account page on the tenant portal (profile and saved card), shown in a WebView. Like
 * the credit-card page, the portal session is opened by posting the user id, token and target page
 * to WASHBOARD_URL/auth/mobile_access; the page closes the screen by navigating to a URL ending in
 * #back_to_Kiosoft. Opened from the home screen's "add card" link and the drawer's my-account item.
 */
public class MyAccountWebActivity extends RefillActivity {

    public MyAccountWebActivity() {
        super(R.layout.activity_refund, R.id.webView2, R.string.navi_myaccount, "/tenant/profile");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAccountItem();
    }

    private void checkAccountItem() {
        MenuItem item = mNavigationView.getMenu().findItem(R.id.nav_my_account);
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAccountItem();
    }
}
