/*
 * Sets up the Mintegral SDK. checkAndRequestPermissions asks only for those of the phone-state and
 * storage permissions not yet granted. initSDK passes the app id and key to the SDK through its
 * own configuration map.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Mintegral SDK 的权限申请与初始化
 */
public class MobVistaSDK {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int PERMISSION_REQUEST_CODE = 1;

    public static void checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // No dialog is shown when everything is already granted; the answer comes back in the
            // Activity's onRequestPermissionsResult under request code 1.
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public static void initSDK(Activity activity, String appId, String appKey) {
        MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        mIntegralSDK.init(mIntegralSDK.getMTGConfigurationMap(appId, appKey), activity);
    }
}
