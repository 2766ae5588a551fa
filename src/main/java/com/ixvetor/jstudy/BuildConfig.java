package com.ixvetor.jstudy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvetor.jstudy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bd";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "2.3.7";
}
