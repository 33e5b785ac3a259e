// Stand-in for the Mintegral SDK (no ad server here): only what the Mintegral agents call.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** Loads when the properties' unit_id is not empty; callbacks come on the main thread. */
public class MTGInterstitialHandler {
    private final Object unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        unitId = properties.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = unitId != null && unitId.toString().length() > 0;
            if (loaded) {
                listener.onInterstitialLoadSuccess();
            } else {
                listener.onInterstitialLoadFail("no fill");
            }
        });
    }

    public void show() {
        boolean ready = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.onInterstitialShowSuccess();
                listener.onInterstitialClosed();
            } else {
                listener.onInterstitialShowFail("not loaded");
            }
        });
    }
}
