package com.dorrolor.gamebox;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
