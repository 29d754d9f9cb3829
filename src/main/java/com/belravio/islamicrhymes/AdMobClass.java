/*
 * Loads Google Mobile Ads banner, native express and interstitial ads, choosing between a plain
 * request and one that registers test devices according to the boolean resource is_live_ad. Banner
 * and native views become visible when an ad loads and are hidden when loading fails. The
 * interstitial field is the state shared by the last three methods: setInterstitial creates and
 * loads it, and showInterstitial or displayInterstitial show it later, so one of those two may
 * only be called after setInterstitial.
 */
package com.belravio.islamicrhymes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobClass {
    /**
     * Assigned only in setInterstitial; showInterstitial and displayInterstitial dereference it,
     * so calling either first throws NullPointerException.
     */
    InterstitialAd interstitial;
    /**
     * One request per ad kind, rebuilt on every call of the matching setter.
     */
    AdRequest adRequest, adRequest1, adRequest2;

    public void setAdBanner(Context context, final AdView adView) {
        // When is_live_ad is false, the emulator and the named device are registered as test
        // devices on the request.
        boolean is_live_ad = context.getResources().getBoolean(R.bool.is_live_ad);
        if(is_live_ad) {
            adRequest = new AdRequest.Builder().build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
        }
        adView.loadAd(adRequest);
        // Visibility follows the load result: GONE on failure, so an empty slot takes no layout
        // space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    public void setAdNative(Context context, final NativeExpressAdView adView) {
        final boolean is_live_ad = context.getResources().getBoolean(R.bool.is_live_ad);
        if(is_live_ad) {
            adRequest1 = new AdRequest.Builder().build();
        } else {
            adRequest1 = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
        }
        adView.loadAd(adRequest1);
        adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { adView.setVisibility(View.VISIBLE); }
            @Override public void onAdFailedToLoad(int error) { adView.setVisibility(View.GONE); }
        });
    }

    public void setInterstitial(Context context) {
        interstitial = new InterstitialAd(context);
        boolean is_live_ad = context.getResources().getBoolean(R.bool.is_live_ad);
        if (is_live_ad) {
            // Live mode reads the unit id from the interstitial_ad_id string resource; test mode
            // uses a fixed unit id.
            interstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));
            adRequest2 = new AdRequest.Builder().build();
        } else {
            interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
            adRequest2 = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
        }
        interstitial.loadAd(adRequest2);
    }

    public void showInterstitial(final Context context, final Intent intent) {
        // With an ad ready, navigation waits until the user closes it; otherwise the intent starts
        // immediately.
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A null intent means the ad is shown with no navigation after it closes.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Shows the ad only if one is loaded; otherwise nothing happens, and no new load is requested
     * here.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
