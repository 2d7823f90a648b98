package com.telvavan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fmsuite.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fmsuiteApp";
  public static final int VERSION_CODE = 79;
  public static final String VERSION_NAME = "1.7.81.6";
  public static final String ACCOUNT_ACTIVATION_URL = "https://erp.fmsuite.example";
  public static final Boolean IS_USE_APIGATEWAY = false;

  public static final String SERVER_URL = "https://api.dev.fmsuite.example/api/";
  public static final String CLIENT_ID = "";
  public static final String CLIENT_SECRET = "";
  public static final String REGISTRATION_URL = "https://api.dev.fmsuite.example";
  public static final String MIXPANEL_TOKEN = "";
  public static final String ONESIGNAL_APP_ID = "";
}
