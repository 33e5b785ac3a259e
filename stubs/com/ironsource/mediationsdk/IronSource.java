// Stand-in for the ironSource mediation SDK (no ad server here): only what IronSourceAgent calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Ads are there once init had an app key: the rewarded video at once (as the SDK caches it by itself),
 * an interstitial after loadInterstitial, a banner after loadBanner with a placement name.
 * Callbacks come on the main thread.
 */
public class IronSource {
    private static final String TAG = "IronSource";
    private static final IronSourceError NO_FILL = new IronSourceError(509, "No ads to show");

    public enum AD_UNIT {OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER}

    private static String appKey = "";
    private static boolean interstitialReady;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean hasAppKey() {
        return appKey != null && appKey.length() > 0;
    }

    /**
     * Always returns an empty string, whereas ironSource returns the device's advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        Log.i(TAG, "init appKey=" + key);
        appKey = key;
        interstitialReady = false;
    }

    /**
     * Does nothing, whereas ironSource uses these lifecycle calls to track the Activity state.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            if (hasAppKey()) {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(NO_FILL);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        boolean ready = interstitialReady;
        interstitialReady = false;
        post(() -> {
            if (!ready) {
                interstitialListener.onInterstitialAdShowFailed(NO_FILL);
                return;
            }
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return hasAppKey();
    }

    public static void showRewardedVideo() {
        boolean available = isRewardedVideoAvailable();
        post(() -> {
            if (!available) {
                rewardedVideoListener.onRewardedVideoAdShowFailed(NO_FILL);
                return;
            }
            Placement placement = new Placement();
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
            rewardedVideoListener.onRewardedVideoAdEnded();
            rewardedVideoListener.onRewardedVideoAdRewarded(placement);
            rewardedVideoListener.onRewardedVideoAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        post(() -> {
            if (hasAppKey() && placementName != null && placementName.length() > 0) {
                banner.listener.onBannerAdLoaded();
            } else {
                banner.listener.onBannerAdLoadFailed(NO_FILL);
            }
        });
    }

    /**
     * Only clears the click listener, whereas ironSource destroys the banner layout.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.setOnClickListener(null);
    }
}
