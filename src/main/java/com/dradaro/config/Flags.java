package com.dradaro.config;

/**
 * Global switch and tag shared through static fields.
 */
public final class Flags {
  public static boolean enabled = false;

  public static String tag;
}
