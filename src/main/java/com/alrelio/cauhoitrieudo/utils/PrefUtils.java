/*
 * Gives the app static access to its default SharedPreferences, looked up on every call through
 * the application context from CauHoiTDApplication.getContext(), so callers pass no Context. Keys
 * are string constants read and written by the getInt/putInt and getBoolean/putBoolean pairs, and
 * DatabaseHelper uses the DATABASE_VERSION entry to decide when to replace its database file.
 */
package com.alrelio.cauhoitrieudo.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alrelio.cauhoitrieudo.activity.CauHoiTDApplication;

public class PrefUtils {

    /**
     * The string values, not the constant names, are the stored keys (MY_MONEY is saved as
     * "MATH_LEVEL"), so changing a value leaves data saved under the old key unread.
     */
    public static final String FIRST_TIME_OPEN_APP = "FIRST_TIME_OPEN_APP";
    public static final String HIGH_SCORE = "HIGHT_SCORE";
    public static final String GAME_STATUS = "GAME_STATUS";
    public static final String DAY = "DAY";
    public static final String DAY_MAKE_RUBE = "DAY_MAKE_RUBE";
    public static final String MY_MONEY = "MATH_LEVEL";
    public static final String CURRENT_HEART = "CURRENT_HEART";
    /**
     * DatabaseHelper.checkDatabase reads this with its DATA_VERSION as default, and when its
     * DATA_VERSION is higher it stores that number and deletes the copied database file.
     */
    public static final String DATABASE_VERSION = "DATA_VERSION";
    public static final String USER_SCORE = "USER_SCORE";
    public static final String USER_RUBY = "USER_RUBY";
    public static final String HAS_DOWNLOAD_MATH = "HAS_DOWNLOAD_MATH";
    public static final String HAS_DOWNLOAD_DOCBAO = "HAS_DOWNLOAD_DOCBAO";
    public static final String HAS_DOWNLOAD_KENH14 = "HAS_DOWNLOAD_KENH14";
    public static final String HAS_DOWNLOAD_CONGAN = "HAS_DOWNLOAD_CONGAN";

    public static final String SOUND_SETTING = "SOUND_SETTING";
    public static final String QUESTION_ANSWER = "QUESTION_ANSWER";
    public static final int START = 1;
    public static final int ANSWERED = 2;

    /**
     * Returns defaultSetting when the key is absent.
     */
    public static int getInt(String key, int defaultSetting){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CauHoiTDApplication.getContext());
        return sharedPreferences.getInt(key, defaultSetting);
    }

    public static void putInt(String key, int value){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(CauHoiTDApplication.getContext());
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putInt(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value, but a failed disk write is not reported.
        edit.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(CauHoiTDApplication.getContext());
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String key,boolean defaultSetting){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CauHoiTDApplication.getContext());
        return sharedPreferences.getBoolean(key, defaultSetting);
    }

}
