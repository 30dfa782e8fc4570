package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for the MoPub SDK's interstitial, which can't be had here: load() makes it ready at
 * once, and show() reports the ad shown and then dismissed, as when the user closes it.
 */
public class MoPubInterstitial {
  private InterstitialAdListener listener;
  private boolean ready;

  public MoPubInterstitial(Activity activity, String adUnitId) {
  }

  public void setInterstitialAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  /**
   * Ready at once with a synchronous callback in this stub, unlike MoPub, which loads over the
   * network and calls back later.
   */
  public void load() {
    ready = true;
    listener.onInterstitialLoaded(this);
  }

  public boolean isReady() {
    return ready;
  }

  /**
   * Shown and dismissed in one call here; in MoPub dismissal waits for the user to close the ad.
   */
  public void show() {
    ready = false;
    listener.onInterstitialShown(this);
    listener.onInterstitialDismissed(this);
  }

  public interface InterstitialAdListener {
    void onInterstitialLoaded(MoPubInterstitial interstitial);

    void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

    void onInterstitialShown(MoPubInterstitial interstitial);

    void onInterstitialClicked(MoPubInterstitial interstitial);

    void onInterstitialDismissed(MoPubInterstitial interstitial);
  }
}
