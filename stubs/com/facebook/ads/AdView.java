package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network SDK's banner, which can't be had here: a plain view that shows
 * no ad.
 */
public class AdView extends View {
  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
  }

  public void loadAd() {
  }
}
