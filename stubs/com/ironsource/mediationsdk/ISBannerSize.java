// Stand-in for the ironSource mediation SDK (no ad server here): only what IronSourceAgent calls.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public ISBannerSize(int width, int height) {
    }
}
