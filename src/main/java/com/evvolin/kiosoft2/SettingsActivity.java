/*
 * Lets the user pick the app language from English, French and Spanish; the Spanish row is shown
 * only when AppConfig.APP_SUPPORT_LANGUAGE contains es. A checkmark image on each row marks the
 * current choice. onResume sets the checkmark from the stored setting, or from the system language
 * when the setting is auto. Choosing a different row calls applyLanguage, which switches the
 * locale, saves it through ConfigManager, posts EventSwitchLanguage and sends the choice to the
 * server. MyApplication.isSelectedLanguage is set to true when a server reply arrives, and the ll_
 * row handlers ignore clicks while it is false.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.SelectLanguageResponse;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    public Bundle savedState;
    public static final String SETTING_SIMPLE_NAME = "SettingsActivity";

    public RadioButton rb_follow_sys;
    public LinearLayout rb_en, rb_fr, rb_sp, ll_lang_en, ll_lang_fr, ll_lang_es;
    public LinearLayout get_locals;

    /**
     * Checkmarks for the English, French and Spanish rows. After onResume exactly one is visible
     * when the setting is en, fr, es or auto.
     */
    public ImageView ig_en, ig_fr, ig_sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        initFrame(R.layout.activity_setttings);

        mTitle.setText(getText(R.string.navi_language));
        mNavigationView.getMenu().findItem(R.id.nav_settings).setChecked(true);
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressBarOff();
    }

    /**
     * Hides the Spanish row when es is not among the supported languages. It runs on every resume,
     * so a changed list takes effect.
     */
    public final void updateSpanishOption() {
        if (AppConfig.APP_SUPPORT_LANGUAGE.contains("es")) {
            ll_lang_es.setVisibility(View.VISIBLE);
        } else {
            ll_lang_es.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the rows and checkmarks and routes clicks on get_locals and on the ll_ rows to
     * onClick. The rb_ rows get their own listeners in onResume.
     */
    public final void bindViews() {
        rb_en = (LinearLayout) findViewById(R.id.rb_en);
        rb_fr = (LinearLayout) findViewById(R.id.rb_fr);
        rb_sp = (LinearLayout) findViewById(R.id.rb_sp);
        ig_en = (ImageView) findViewById(R.id.ig_en);
        ig_fr = (ImageView) findViewById(R.id.ig_fr);
        ig_sp = (ImageView) findViewById(R.id.ig_sp);
        rb_follow_sys = (RadioButton) findViewById(R.id.rb_follow_sys);
        ll_lang_en = (LinearLayout) findViewById(R.id.ll_en_lang);
        ll_lang_fr = (LinearLayout) findViewById(R.id.ll_fr_lang);
        ll_lang_es = (LinearLayout) findViewById(R.id.ll_sp_lang);
        get_locals = (LinearLayout) findViewById(R.id.get_locals);
        get_locals.setOnClickListener(this);
        ll_lang_en.setOnClickListener(this);
        ll_lang_fr.setOnClickListener(this);
        ll_lang_es.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Check if the drawer is open
        boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(Gravity.START);

        // If the drawer is open back button press should close it
        if (isDrawerOpen) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (AppConfig.APP_IS_CAMPUS) {
            Intent intent = new Intent(this, NewRoomStatusActivity.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }

    }

    /**
     * Sets IF_LANGUAGE_CHANGED, shows the progress bar when mContext is set and switches the
     * locale through Utils.SwitchLanguage. A value other than en, fr or es switches no locale and
     * leaves APP_SETTING_LANGUAGE as it was; that old value is then saved again.
     */
    public final void applyLanguage(String language) {
        MyApplication.IF_LANGUAGE_CHANGED = true;
        if (mContext != null) {
            progressBarOn();
        }
        Log.e("0099", "updateUI: " + language);
        switch (language) {
            case "en":
                Utils.SwitchLanguage(MyApplication.getLanguageContext(), "en");
                AppConfig.APP_SETTING_LANGUAGE = "en";
                break;
            case "fr":
                Utils.SwitchLanguage(MyApplication.getLanguageContext(), "fr");
                AppConfig.APP_SETTING_LANGUAGE = "fr";
                break;
            case "es":
                Utils.SwitchLanguage(MyApplication.getLanguageContext(), "es");
                AppConfig.APP_SETTING_LANGUAGE = "es";
                break;
        }

        // The saved setting and the current language both receive the concrete code, so a later
        // resume no longer treats the setting as auto.
        AppConfig.CURRENT_LANGUAGE = AppConfig.APP_SETTING_LANGUAGE;
        ConfigManager.saveLanguage(AppConfig.APP_SETTING_LANGUAGE);
        ConfigManager.saveCurrentLanguage(AppConfig.APP_SETTING_LANGUAGE);

        // Posts to the default EventBus, so every subscriber of EventSwitchLanguage is notified of
        // the change.
        EventBus.getDefault().post(new EventSwitchLanguage());

        Log.e("setting_language", "set default language...");
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("user_id", AppConfig.USER_ID);

        // Uses the same code table as the phone validation request: en is 1, fr is 2 and es is 5.
        // Any other language sends no language entry.
        switch (AppConfig.CURRENT_LANGUAGE) {
            case "en":
                requestMap.put("language", "1");
                break;
            case "fr":
                requestMap.put("language", "2");
                break;
            case "es":
                requestMap.put("language", "5");
                break;
        }

        // The reply arrives in languageCallback, which hides the progress bar again.
        WbApiModule.selectLanguageRequest(languageCallback, requestMap);

    }


    /**
     * Carries no data; posting it is the whole message.
     */
    public static class EventSwitchLanguage {

    }

    /**
     * Hides the progress bar whichever way the call ends. Only a reply sets isSelectedLanguage,
     * which the ll_ row handlers require; after a failure the flag keeps its earlier value. A 200
     * reply has its status and message logged.
     */
    public Callback languageCallback = new Callback<SelectLanguageResponse>() {
        @Override
        public void onResponse(Call<SelectLanguageResponse> call, Response<SelectLanguageResponse> response) {
            MyApplication.getInstance().isSelectedLanguage = true;

            if (mContext != null) {
                progressBarOff();
            }

            int respCode = response.code();
            String errMsg = Utils.getErrorFromResponse(response);

            if (respCode == 200) {

                String msg = response.body().getMessage();
                Log.e("setting_language", "status:" + response.body().getStatus() + ", msg:" + msg);
            }
        }

        @Override
        public void onFailure(Call<SelectLanguageResponse> call, Throwable t) {
            if (mContext != null) {
                progressBarOff();
            }
            t.printStackTrace();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_locals) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String locals = LocaleList.getDefault().toString();
            }
        } else if (v.getId() == R.id.ll_en_lang) {
            // Clicks are ignored until isSelectedLanguage is true. Tapping the row that is already
            // checked does nothing, so applyLanguage runs only on a real change.
            if (!MyApplication.getInstance().isSelectedLanguage) {
                return;
            }
            if (ig_en.getVisibility() != View.VISIBLE) {
                ig_en.setVisibility(View.VISIBLE);
                ig_fr.setVisibility(View.GONE);
                ig_sp.setVisibility(View.GONE);
                applyLanguage("en");
            }
        } else if (v.getId() == R.id.ll_fr_lang) {
            if (!MyApplication.getInstance().isSelectedLanguage) {
                return;
            }
            if (ig_fr.getVisibility() != View.VISIBLE) {
                ig_en.setVisibility(View.GONE);
                ig_fr.setVisibility(View.VISIBLE);
                ig_sp.setVisibility(View.GONE);
                applyLanguage("fr");
            }
        } else if (v.getId() == R.id.ll_sp_lang) {
            if (!MyApplication.getInstance().isSelectedLanguage) {
                return;
            }
            if (ig_sp.getVisibility() != View.VISIBLE) {
                ig_en.setVisibility(View.GONE);
                ig_fr.setVisibility(View.GONE);
                ig_sp.setVisibility(View.VISIBLE);
                applyLanguage("es");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateSpanishOption();
        // Works out which row to check: the stored setting, or for auto the system language. A
        // system language other than en, fr or es leaves lan as auto, and that checks English.
        String des_lan = Utils.GetSysDefaultLanguage();
        String lan = AppConfig.APP_SETTING_LANGUAGE;
        Log.e("setting_acti_resume:", lan);
        if (AppConfig.APP_SETTING_LANGUAGE.equals("auto")) {
            switch (des_lan) {
                case "en":
                    lan = "en";
                    break;
                case "fr":
                    lan = "fr";
                    break;
                case "es":
                    lan = "es";
                    break;
            }
        } else {
            lan = AppConfig.APP_SETTING_LANGUAGE;
        }
        ig_en.setVisibility(View.GONE);
        ig_fr.setVisibility(View.GONE);
        ig_sp.setVisibility(View.GONE);
        switch (lan) {
            case "en":
            case "auto":
                ig_en.setVisibility(View.VISIBLE);
                break;
            case "es":
                ig_sp.setVisibility(View.VISIBLE);
                break;
            case "fr":
                ig_fr.setVisibility(View.VISIBLE);
                break;
        }
        // These rb_ listeners are set again on every resume, replacing the earlier ones. Unlike
        // the ll_ rows, they do not wait for isSelectedLanguage.
        rb_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ig_en.getVisibility() != View.VISIBLE) {
                    ig_en.setVisibility(View.VISIBLE);
                    ig_fr.setVisibility(View.GONE);
                    ig_sp.setVisibility(View.GONE);
                    applyLanguage("en");
                }
            }
        });

        rb_fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ig_fr.getVisibility() != View.VISIBLE) {
                    ig_en.setVisibility(View.GONE);
                    ig_fr.setVisibility(View.VISIBLE);
                    ig_sp.setVisibility(View.GONE);
                    applyLanguage("fr");
                }
            }
        });

        rb_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ig_sp.getVisibility() != View.VISIBLE) {
                    ig_en.setVisibility(View.GONE);
                    ig_fr.setVisibility(View.GONE);
                    ig_sp.setVisibility(View.VISIBLE);
                    applyLanguage("es");
                }
            }
        });
    }
}
