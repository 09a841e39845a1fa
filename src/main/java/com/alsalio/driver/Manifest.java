package com.alsalio.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String driver="getui.permission.GetuiService.com.ctms.driver";
  }
}
