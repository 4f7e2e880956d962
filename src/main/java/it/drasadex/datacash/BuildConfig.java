package it.drasadex.datacash;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.drasadex.datacash";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 407022;
  public static final String VERSION_NAME = "4.7.6";
}
