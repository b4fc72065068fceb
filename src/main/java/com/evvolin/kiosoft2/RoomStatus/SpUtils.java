package com.evvolin.kiosoft2.RoomStatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evvolin.kiosoft2.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Local store of the room-status subscriptions: one {@link WashStatusBySave} per user id, plus
 * the user and the location name of the last save. The sign-in screens compare that location
 * name with the location they load and clear the subscriptions of another location.
 */
public class SpUtils {

    private static final String TAG = "SpUtils";
    private static final String PREFS_NAME = "wash_status";
    private static final String KEY_STATUS_PREFIX = "wash_status_";
    private static final String KEY_USER_ID = "wash_user_id";
    private static final String KEY_LOCATION_NAME = "wash_location_name";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String statusKey(String userId) {
        return KEY_STATUS_PREFIX + (userId == null ? "" : userId);
    }

    /**
     * The saved states of the user, or null when nothing (readable) is saved.
     */
    public static WashStatusBySave getWashStatusBySave(Context context, String userId) {
        String json = prefs(context).getString(statusKey(userId), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, WashStatusBySave.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "getWashStatusBySave: unreadable entry dropped", e);
            prefs(context).edit().remove(statusKey(userId)).apply();
            return null;
        }
    }

    /**
     * Saves the states of the user and remembers the user and the current location
     * (AppConfig.LOCATION_NAME). null clears the user's states and the remembered location.
     */
    public static void putWashStatusBySave(Context context, WashStatusBySave washStatusBySave, String userId) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (washStatusBySave == null) {
            editor.remove(statusKey(userId));
            editor.remove(KEY_LOCATION_NAME);
        } else {
            editor.putString(statusKey(userId), new Gson().toJson(washStatusBySave));
            editor.putString(KEY_USER_ID, userId == null ? "" : userId);
            editor.putString(KEY_LOCATION_NAME, AppConfig.LOCATION_NAME == null ? "" : AppConfig.LOCATION_NAME);
        }
        editor.apply();
    }

    /**
     * The user of the last save, "" when none.
     */
    public static String getWashUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, "");
    }

    /**
     * The location name of the last save, "" when none (never null).
     */
    public static String getWashLocationName(Context context) {
        return prefs(context).getString(KEY_LOCATION_NAME, "");
    }
}
