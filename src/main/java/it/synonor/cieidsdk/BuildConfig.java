package it.synonor.cieidsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "it.synonor.cieidsdk";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL_IDP = "https://idserver.servizicie.interno.gov.it/idp/";
}
