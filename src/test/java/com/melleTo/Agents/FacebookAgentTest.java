/*
 * These tests check the Facebook App Events side of DataTJManager through lines logged under
 * AppEventsLogger. They cover app activation with its id, the first-launch event, the retention
 * windows (through the helper shared with AppsFlyerAgentTest, using the fb_tj preferences), and
 * how each game call becomes a named event with a parameter bundle. The last test checks how a pay
 * type maps to a pay channel number, using the message each pay logs last.
 */
package com.melleTo.Agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melleTo.DataTJManager;
import com.norneVio.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

public class FacebookAgentTest extends GameTestBase {
    private static final String TAG = "AppEventsLogger";

    @Test
    public void startActivatesTheAppThenLogsTheFirstLaunchAndEachRetentionEventOnce() {
        assertEquals(1, logged(TAG, "activateApp YourFacebookAppId"));
        assertEquals(1, logged(TAG, "YourFacebookAppId logEvent tj_first_launch"));
        // The same windows as for AppsFlyer are checked, this time on the Facebook preference file
        // and with the logEvent prefix.
        AppsFlyerAgentTest.assertRetentionEventsOnce(activity,
                activity.getSharedPreferences("fb_tj", Context.MODE_PRIVATE), TAG, "logEvent ");
    }

    @Test
    public void theGamesCallsAreLoggedWithTheirValues() {
        DataTJManager tj = DataTJManager.getInstance();
        tj.onResume(activity);
        tj.onPause(activity);
        tj.onDestroy(activity);
        tj.profileSignIn("google", "u42");
        tj.pay(6, 60, 1);
        tj.pay(12, "sword", 2, 120, 100);
        tj.buy("potion", 3, 30);
        tj.use("shield", 1, 10);
        tj.bonus(50, 2);
        tj.bonus("gem", 5, 25, 4);
        tj.startLevel("7");
        tj.finishLevel("7", "120");
        tj.failLevel("8", "3");
        tj.setPlayerLevel(9);
        HashMap<String, String> values = new HashMap<>();
        values.put("k", "v");
        tj.event(activity, "e1");
        tj.event(activity, "e2", "label2");
        tj.event(activity, "e3", values);
        tj.eventValue(activity, "e4", values, 30);
        tj.adShowTJ("facebook", "pos", "video", "code");
        tj.adClickTJ("irons", "pos2", "banner", "code2");

        String log = "YourFacebookAppId logEvent ";
        // Each lifecycle callback is logged as an event named after the callback. onCreate is not
        // called in this test.
        for (String lifecycle : new String[]{"onResume", "onPause", "onDestroy"}) {
            assertEquals(1, logged(TAG, log + lifecycle));
        }
        // The user id comes from the second argument of profileSignIn.
        assertLogged(TAG, "setUserID u42");
        // Every pay logs both a purchase in CNY and a WB_PAY event. Here pay type 1 becomes
        // channel 21 and pay type 100 becomes channel 50.
        assertLogged(TAG, "YourFacebookAppId logPurchase 6.0 CNY");
        assertLogged(TAG, log + "WB_PAY ", "PAY_MONEY=6.0", "PAY_COIN=60.0", "PAY_CHANNEL=21");
        assertLogged(TAG, "YourFacebookAppId logPurchase 12.0 CNY");
        assertLogged(TAG, log + "WB_PAY2 ", "PAY_MONEY=12.0", "PAY_ITEM=sword", "PAY_NUM=2", "PAY_PRICE=120.0", "PAY_CHANNEL=50");
        assertLogged(TAG, log + "WB_BUY ", "BUY_ITEM=potion", "BUY_NUM=3", "BUY_PRICE=30.0");
        assertLogged(TAG, log + "WB_USE ", "USE_ITEM=shield", "USE_NUM=1", "USE_PRICE=10.0");
        assertLogged(TAG, log + "WB_BONUS ", "BONUS_COIN=50.0", "BONUS_TRIGGER=2");
        assertLogged(TAG, log + "WB_BONUS2 ", "BONUS_ITEM=gem", "BONUS_NUM=5", "BONUS_PRICE=25.0", "BONUS_TRIGGER=4");
        assertLogged(TAG, log + "START_LEVEL ", "LEVEL=7");
        assertLogged(TAG, log + "FINISH_LEVEL ", "LEVEL=7", "SCORE=120");
        // A finished level is logged twice: once as FINISH_LEVEL and once as the standard
        // level-achieved event.
        assertLogged(TAG, log + "fb_mobile_level_achieved ", "LEVEL=7", "SCORE=120");
        assertLogged(TAG, log + "FAIL_LEVEL ", "LEVEL=8", "SCORE=3");
        assertLogged(TAG, log + "PLAYER_LEVEL ", "PLAYER_LEVEL=9");
        assertEquals(1, logged(TAG, log + "e1"));
        assertLogged(TAG, log + "e2 Bundle[{VALUE=label2}]");
        assertLogged(TAG, log + "e3 Bundle[{k=v}]");
        assertLogged(TAG, log + "e4 ", "k=v", "duration=30");
        assertLogged(TAG, log + "AdImpression ", "sid=facebook", "adPositionName=pos", "type=video", "param=code");
        assertLogged(TAG, log + "AdClick ", "sid=irons", "adPositionName=pos2", "type=banner", "param=code2");
    }

    @Test
    public void payTypesMapToPayChannels() {
        // Each pair is a pay type and its expected channel. Types 1 to 29 gain 20 (29 → 49), types
        // 100 to 149 lose 50 (149 → 99), and the boundary types 0, 30, 99 and 150 all land on
        // channel 1.
        int[][] channels = {{0, 1}, {1, 21}, {29, 49}, {30, 1}, {99, 1}, {100, 50}, {149, 99}, {150, 1}};
        for (int[] channel : channels) {
            DataTJManager.getInstance().pay(1, 1, channel[0]);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
            // The newest message must be the WB_PAY event, because the pattern needs PAY_CHANNEL.
            // So the test relies on it being logged after the purchase.
            String last = logs.get(logs.size() - 1).msg;
            // The non-digit after the number stops, for example, an expected 21 from matching 210.
            // The failure text shows the pay type and the message.
            assertTrue(channel[0] + ": " + last, last.matches(".*PAY_CHANNEL=" + channel[1] + "\\D.*"));
        }
    }
}
