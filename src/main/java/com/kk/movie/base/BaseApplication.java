/*
 * Keeps the running Application in a static field so code without a Context can reach it;
 * getAppContext returns null until onCreate has run.
 */
package com.kk.movie.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
    }

    public static Context getAppContext() {
        return baseApplication;
    }
}
