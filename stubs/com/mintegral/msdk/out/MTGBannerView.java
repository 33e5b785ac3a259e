// Stand-in for the Mintegral SDK (no ad server here): only what the Mintegral agents call.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner: a plain view that loads when its unit id is not empty, logs its impression when put on screen
 * and reports a click on it. Its refresh time and close button are display settings that nothing shows here.
 */
public class MTGBannerView extends FrameLayout {
    private String unitId;
    private BannerAdListener listener;

    public MTGBannerView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onClick());
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onLogImpression();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The banner size is ignored here, while the real view lays the banner out by it.
     */
    public void init(BannerSize bannerSize, String unitId) {
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (unitId != null && unitId.length() > 0) {
                listener.onLoadSuccessed();
            } else {
                listener.onLoadFailed("no fill");
            }
        });
    }

    public void release() {
        listener = null;
        setOnClickListener(null);
    }
}
