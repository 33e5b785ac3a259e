// Stand-in for the Vungle SDK (no ad server here): only what VungleAgent calls.
package com.vungle.warren;

/** How an ad is played: settings of the SDK's player, which plays nothing here. */
public class AdConfig {
    public enum AdSize {VUNGLE_MREC}

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }

    public void setOrdinal(int ordinal) {
    }

    public void setTransitionAnimationEnabled(boolean enabled) {
    }

    public void setAdSize(AdSize adSize) {
    }
}
