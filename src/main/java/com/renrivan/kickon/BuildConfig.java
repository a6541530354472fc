package com.renrivan.kickon;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renrivan.kickon";
    public static final String BUILD_TYPE = "release_prod";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 14434;
    public static final String VERSION_NAME = "27-10-2015 10:24 V1.4.4-PRD";
    public static final boolean USE_CRASHLYTICS = true;
    public static final boolean ENABLE_LOGGING = false;
}
