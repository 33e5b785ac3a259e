// Stand-in for the ironSource mediation SDK (no ad server here): only what IronSourceAgent calls.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "validateIntegration");
    }
}
