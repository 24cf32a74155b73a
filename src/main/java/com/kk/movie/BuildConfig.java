package com.kk.movie;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.kkzy.house";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "browsertwo";
    public static final boolean LOG_ENABLE = false;
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0";
}
