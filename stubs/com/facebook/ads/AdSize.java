package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's banner sizes.
 */
public class AdSize {
  public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
