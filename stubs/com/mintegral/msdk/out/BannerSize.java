// Stand-in for the Mintegral SDK (no ad server here): only what the Mintegral agents call.
package com.mintegral.msdk.out;

public class BannerSize {
    public BannerSize(int sizeType, int width, int height) {
    }
}
