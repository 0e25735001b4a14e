package daldenex.poolmonitor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean SHOW_ERROR = false;
  public static final boolean SHOW_DEBUG = false;
  public static final String APPLICATION_ID = "daldenex.appmining";
  public static final String PLAYSTORE = "daldenex.appmining";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.07.15";
  public static final int VERSION_CODE = 55;
  public static final boolean ENABLE_CRASHLYTICS = true;
    public static final boolean alwaysUpdateFromServer = false;
    public static final String BaseServer = "https://app-server.example/PhpGoogleStore/v27/";
}
