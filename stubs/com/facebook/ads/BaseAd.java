// Stand-in for the Facebook Audience Network SDK (no ad server here): only what the ad agents call.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What the ads share: a load answers on the main thread, with no fill for an empty placement id. */
abstract class BaseAd implements Ad {
    final String placementId;
    AdListener listener;
    boolean loaded;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void loadAd() {
        post(() -> {
            // Here fill depends only on the placement id, with no server asked.
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    /** Plays a loaded ad through, on the main thread; false when nothing is loaded. */
    boolean play(Runnable playThrough) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        post(playThrough);
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
