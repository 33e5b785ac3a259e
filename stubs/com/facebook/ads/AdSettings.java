// Stand-in for the Facebook Audience Network SDK (no ad server here): only what the ad agents call.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.i("AdSettings", "addTestDevice " + deviceIdHash);
    }
}
