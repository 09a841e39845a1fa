package com.alsalio.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ctms.driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ctms";
  public static final int VERSION_CODE = 232;
  public static final String VERSION_NAME = "2.3.2";
  public static final String H5_BASE_URL = "http://h5.freight.example";
  public static final String HTTP_BASE_URL = "http://gate.freight.example";
}
