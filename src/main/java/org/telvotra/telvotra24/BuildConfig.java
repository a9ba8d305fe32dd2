package org.telvotra.telvotra24;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
