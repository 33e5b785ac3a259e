// Stand-in for the Facebook app events SDK (no server here): writes each call to the log under the tag AppEventsLogger.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Application application, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    public static void setUserID(String userID) {
        Log.i(TAG, "setUserID " + userID);
    }

    public void logEvent(String eventName) {
        Log.i(TAG, applicationId + " logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, applicationId + " logEvent " + eventName + " " + parameters);
    }

    /**
     * Only logged here; the Facebook SDK records the purchase event for upload to Facebook.
     */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, applicationId + " logPurchase " + purchaseAmount + " " + currency);
    }
}
