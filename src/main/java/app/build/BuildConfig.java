package app.build;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.tourguide";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 2025071417;

  public static final String VERSION_NAME = "3.00.13";

  public static final boolean ENABLE_LOGGING = false;
}
