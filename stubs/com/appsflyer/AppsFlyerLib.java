// Stand-in for the AppsFlyer SDK (no attribution server here): writes each call to the log under the tag AppsFlyerLib.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** The install's attribution answers after startTracking: af_status Organic, as no ad click led to it here. */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "setCollectIMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        Log.i(TAG, "setCollectAndroidID " + collect);
    }

    public void init(String key, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + key);
        devKey = key;
        conversionListener = listener;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + devKey);
        String key = devKey;
        AppsFlyerConversionListener listener = conversionListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key == null || key.isEmpty()) {
                listener.onInstallConversionFailure("no dev key");
                return;
            }
            Map<String, String> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            listener.onInstallConversionDataLoaded(conversionData);
        });
    }

    public void sendDeepLinkData(Activity activity) {
        Log.i(TAG, "sendDeepLinkData");
    }

    /**
     * Only logged here; the AppsFlyer SDK records the event and sends it to its servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
