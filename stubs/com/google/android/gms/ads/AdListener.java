package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: each callback does nothing until overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
