// Stand-in for the Facebook Audience Network SDK (no ad server here): only what the ad agents call.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
