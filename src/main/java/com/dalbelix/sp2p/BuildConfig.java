package com.dalbelix.sp2p;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.shha.hjs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "other";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "2.2.7";
}
