// Stand-in for the Vungle SDK (no ad server here): only what VungleAgent calls.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/** Starts with a non-empty app id, loads a non-empty placement once started; callbacks come on the main thread. */
public class Vungle {
    static Context context;
    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context;
        initialized = false;
        loadedPlacements.clear();
        post(() -> {
            if (appId != null && appId.length() > 0) {
                initialized = true;
                callback.onSuccess();
            } else {
                callback.onError(new IllegalArgumentException("no app id"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (initialized && placementId != null && placementId.length() > 0) {
                loadedPlacements.add(placementId);
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new IllegalStateException("no fill"));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
        Log.i("Vungle", "setIncentivizedFields " + userId + " " + title);
    }

    /** Plays a loaded ad to its end. */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        boolean loaded = loadedPlacements.remove(placementId);
        post(() -> {
            if (loaded) {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            } else {
                callback.onError(placementId, new IllegalStateException("not loaded"));
            }
        });
    }

    /** The loaded ad of the placement as a native ad, or null when none is loaded. */
    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        return loadedPlacements.remove(placementId) ? new VungleNativeAd(placementId, callback) : null;
    }
}
