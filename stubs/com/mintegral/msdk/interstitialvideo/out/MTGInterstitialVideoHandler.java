// Stand-in for the Mintegral SDK (no ad server here): only what the Mintegral agents call.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads when the unit id is not empty; a show plays the video to its end. Callbacks come on the main thread. */
public class MTGInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener videoListener) {
        listener = videoListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = unitId != null && unitId.length() > 0;
            if (loaded) {
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail("no fill");
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        boolean ready = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.onAdShow();
                listener.onVideoComplete(unitId);
                listener.onAdClose(true);
            } else {
                listener.onShowFail("not ready");
            }
        });
    }
}
