package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's banner sizes: the height in dp.
 */
public class AdSize {
  public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

  final int height;

  private AdSize(int height) {
    this.height = height;
  }
}
