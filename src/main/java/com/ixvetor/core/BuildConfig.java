package com.ixvetor.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvetor.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bd";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "2.3.7";
  public static final String BASE_URL = "http://203.0.113.10/hyzxapi/";
}
