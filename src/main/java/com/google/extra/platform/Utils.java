/*
 * Reports whether the device counts as a tablet by masking the system screen-size bits and
 * checking for at least large.
 */
package com.google.extra.platform;

import android.content.res.Configuration;
import android.content.res.Resources;

public class Utils {
    /**
     * 是否平板：系统配置的屏幕尺寸为 large 或更大
     */
    public static boolean isPad() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
