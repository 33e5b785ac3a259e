// Stand-in for the ironSource mediation SDK (no ad server here): only what IronSourceAgent calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/** A banner: a plain view that reports a click on it to its listener. */
public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setOnClickListener(v -> listener.onBannerAdClicked());
    }

    public void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }
}
