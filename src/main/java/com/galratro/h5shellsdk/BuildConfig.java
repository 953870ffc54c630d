package com.galratro.h5shellsdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.galratro.h5shellsdk";
  public static final String BUILD_TYPE = "debug";
}
