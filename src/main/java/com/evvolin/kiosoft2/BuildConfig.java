package com.evvolin.kiosoft2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.acmelaundry.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acmelaundry";
  public static final int VERSION_CODE = 285;
  public static final String VERSION_NAME = "2.28.0.1";
  public static final String DATA_CONNECTING = "https://central-prod.service.example:21000";
}
