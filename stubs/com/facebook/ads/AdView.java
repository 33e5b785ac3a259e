// Stand-in for the Facebook Audience Network SDK (no ad server here): only what the ad agents call.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: a plain view that reports a click on it to its listener. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** A destroyed banner reports no more clicks. */
    public void destroy() {
        setOnClickListener(null);
    }

    public void loadAd() {
        BaseAd.post(() -> {
            // Nothing is fetched here: the placement id alone decides fill.
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            }
        });
    }
}
