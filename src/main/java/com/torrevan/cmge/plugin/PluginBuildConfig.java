/*
 * Holds compile-time build constants for the plugin. It describes a release, non-debug build at
 * version code 1, gives each service area its own base URL constant and records the SDK version
 * string. All the URL constants share one host, so changing one constant moves only that service.
 */
package com.torrevan.cmge.plugin;

public final class PluginBuildConfig {
  /**
   * Being static final, this flag is inlined by the compiler into code that reads it.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrevan.cmge.plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LOGIN_BASE_URL = "https://sdkapi.publisher.example";
  public static final String PAY_BASE_URL = "https://sdkapi.publisher.example";
  public static final String ACCOUNT_BASE_URL = "https://sdkapi.publisher.example";
  public static final String REPORT_BASE_URL = "https://sdkapi.publisher.example";
  public static final String CONFIG_BASE_URL = "https://sdkapi.publisher.example";
  public static final String NOTICE_BASE_URL = "https://sdkapi.publisher.example";
  public static final String SUPPORT_BASE_URL = "https://sdkapi.publisher.example";
  public static final String BUILD_TIME = "2021-12-21_14-59";
  public static final String SDK_VERSION = "1.4.4";
}
