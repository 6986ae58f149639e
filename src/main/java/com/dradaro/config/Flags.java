package com.dradaro.config;

/**
 * Global switch and tag shared through static fields.
 */
public final class Flags {
  public static boolean enabled = false;

  public static String tag;

  /** Host that ShowImgActivity puts before relative image paths; runs and tests point it at the stand-in server. */
  public static String imageHost = "http://app.example:8090";
}
