// Stand-in for the Mintegral SDK (no ad server here): only what the Mintegral agents call.
package com.mintegral.msdk.out;

public interface InterstitialListener {
    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String msg);

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String msg);

    void onInterstitialAdClick();

    void onInterstitialClosed();
}
