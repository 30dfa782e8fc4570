package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the MoPub SDK's banner, which can't be had here: a plain view that shows no ad.
 */
public class MoPubView extends View {
  public MoPubView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdUnitId(String adUnitId) {
  }

  /**
   * Loads nothing, unlike MoPub.
   */
  public void loadAd() {
  }
}
