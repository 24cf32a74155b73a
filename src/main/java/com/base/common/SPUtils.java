/*
 * Stores boolean flags in the app's private "config" preferences file. Each call fetches that file
 * again through BaseApplication's static context, so it fails until BaseApplication.onCreate has
 * run.
 */
package com.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.kk.movie.base.BaseApplication;

public class SPUtils {
    private static final String SP_NAME = "config";

    private static SharedPreferences getSp() {
        return BaseApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSharedBooleanData(String key) {
        // A key that was never written reads as false.
        return getSp().getBoolean(key, false);
    }

    public static void setSharedBooleanData(String key, boolean value) {
        // apply() writes to disk in the background, but later reads in this process see the new
        // value at once.
        getSp().edit().putBoolean(key, value).apply();
    }
}
