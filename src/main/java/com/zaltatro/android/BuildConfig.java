package com.zaltatro.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zaltatro.android";
  public static final String BUILD_TYPE = "release";
  public static final String APP_CONST_APPLICATION_ID = "com.norratra.venus";
  public static final String APP_CONST_SWORD_ID = "Build_14409_b714b27";
  public static final int APP_CONST_GIT_VERSION = 191974183;
  public static final String APP_CONST_DEV_CONFIG = "";
}
