package com.bellatix.ivan.guessconsolegames;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellatix.ivan.guessconsolegames";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "18.0";
  public static final int VERSION_CODE = 18;
}
