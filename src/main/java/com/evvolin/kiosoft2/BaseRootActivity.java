package com.evvolin.kiosoft2;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.evvolin.kiosoft2.utils.Utils;

/**
 * The base of the screens that stand outside the drawer frame: an AppCompat activity shown in the
 * language the user chose.
 */
public class BaseRootActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }
}
