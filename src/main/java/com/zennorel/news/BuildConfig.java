package com.zennorel.news;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zennorel.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.4.2";
  public static final String HOST_PRE = "https://api.newsportal.example";
  public static final String HOST_MAP_PRE = "http://uat.newsapp.example/agent/map";
  public static final String HOST_H5 = "http://mrc.newsapp.example";
  public static final String HOST_RELEASE = "https://api.newsportal.example";
  public static final String HOST_MAP_RC = "http://webrc.newsapp.example/agent/map";
  public static final String HOST_MAP_RELEASE = "https://www.newsmap.example/agent/map";
  public static final String HOST_RC = "http://www1.newsfeed.example/api/";
  public static final String HOST_LOC = "http://www1.newsfeed.example/api/";
  public static final String area_local = "hk";
  public static final String HOST_DOC = "http://docrc.newsapp.example";
  public static final String IM_PREFIX = "happy_";
  public static final String APK_NAME = "hapi_release_v12_20190408-10:35:17";
  public static final boolean isDemo = false;
}
