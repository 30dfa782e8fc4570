package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network SDK's banner, which can't be had here: a plain view of the
 * banner's height that shows no ad.
 */
public class AdView extends View {
  private final int height;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    height = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
  }

  /**
   * Does nothing in this stub, unlike the Audience Network SDK, whose loadAd requests a banner;
   * the placement ID is ignored too.
   */
  public void loadAd() {
  }
}
