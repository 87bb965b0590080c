package com.alrelio.cauhoitrieudo.activity;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for helpers that have none of their own, such as PrefUtils.
 */
public class CauHoiTDApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
