// Stand-in for the Mintegral SDK (no ad server here): only what the Mintegral agents call.
package com.mintegral.msdk.out;

public interface BannerAdListener {
    void onLoadFailed(String errorMsg);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();
}
