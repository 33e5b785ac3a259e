// Stand-in for the Vungle SDK (no ad server here): only what VungleAgent calls.
package com.vungle.warren;

import android.view.View;
import android.widget.FrameLayout;

/** A native ad: a plain view that starts when made visible and ends, clicked, when clicked. */
public class VungleNativeAd {
    private final String placementId;
    private final PlayAdCallback callback;
    private boolean started;

    VungleNativeAd(String placementId, PlayAdCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        View nativeView = new FrameLayout(Vungle.context);
        nativeView.setOnClickListener(v -> callback.onAdEnd(placementId, true, true));
        return nativeView;
    }

    public void setAdVisibility(boolean visible) {
        if (visible && !started) {
            started = true;
            Vungle.post(() -> callback.onAdStart(placementId));
        }
    }
}
