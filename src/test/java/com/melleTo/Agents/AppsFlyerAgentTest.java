/*
 * These tests drive the DataTJManager singleton and check the lines it logs under the AppsFlyerLib
 * tag, with a few checks under AppEventsLogger. GameTestBase setup has already run one launch,
 * because the first test finds startTracking and the first-launch event logged without calling
 * anything itself. The retention helper is shared with FacebookAgentTest. It takes a preference
 * file, a log tag and a message prefix, so the same windows can be checked against each agent. It
 * works by rewriting the stored first-launch time and then running init again.
 */
package com.melleTo.Agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melleTo.DataTJManager;
import com.norneVio.GameTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.HashMap;

public class AppsFlyerAgentTest extends GameTestBase {
    private static final String TAG = "AppsFlyerLib";

    /** Each keep_* event is logged once on a launch inside its window, none between the windows. */
    static void assertRetentionEventsOnce(Activity activity, SharedPreferences pref, String tag, String prefix) {
        String[] events = {"keep_second", "keep_third", "keep_week", "keep_fifteen", "keep_month"};
        // There are six offsets but only five events. The last offset, 4 days, falls between the
        // third-day and the week windows, so that pass must add no keep_ event at all.
        double[] days = {1.5, 2.5, 6.5, 14.5, 29.5, 4};
        for (int i = 0; i < days.length; i++) {
            long now = System.currentTimeMillis() / 1000;
            // firstTime is kept in seconds, so the first pass backdates it by 1.5 × 86400 = 129600
            // s. commit writes the value synchronously, so the init calls below read it.
            pref.edit().putLong("firstTime", now - (long) (days[i] * 86400)).commit();
            DataTJManager.getInstance().init(activity);
            // A second init in the same window must not log the event again. The count of one for
            // each event below depends on this.
            DataTJManager.getInstance().init(activity);
            // This counts every keep_ message so far, not just this pass. After pass i there must
            // be exactly i+1 of them; on the 4-day pass Math.min(6, 5) keeps the expected count at
            // 5.
            assertEquals(Math.min(i + 1, 5), logged(tag, prefix + "keep_"));
            // The per-event count is skipped on the extra sixth pass, which has no event name of
            // its own.
            if (i < 5) assertEquals(events[i], 1, logged(tag, prefix + events[i]));
        }
    }

    @Test
    public void startLogsTheFirstLaunchAtTheDaysStartThenEachRetentionEventOnce() {
        SharedPreferences pref = activity.getSharedPreferences("appsflyer_tj", Context.MODE_PRIVATE);
        assertEquals(1, logged(TAG, "startTracking YourAppsFlyerDevKey"));
        assertEquals(1, logged(TAG, "trackEvent tj_first_launch"));
        Calendar day = Calendar.getInstance();
        // This is local midnight in seconds. For example, at 14:05:09 it subtracts 50709 s from
        // now. So the first launch is stored as the start of its day, not the launch instant, and
        // the 1 s tolerance covers a second ticking over since setup.
        long dayStart = day.getTimeInMillis() / 1000 - day.get(Calendar.HOUR_OF_DAY) * 3600 - day.get(Calendar.MINUTE) * 60 - day.get(Calendar.SECOND);
        assertTrue(Math.abs(pref.getLong("firstTime", 0) - dayStart) <= 1);
        assertRetentionEventsOnce(activity, pref, TAG, "trackEvent ");
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void aTabletStartsNoAppsFlyer() {
        // The xlarge qualifier makes the device a tablet, and on a tablet the AppsFlyer agent
        // never starts.
        assertEquals(0, logged(TAG, "init"));
        DataTJManager.getInstance().event(activity, "tablet_event");
        // On a tablet the event still reaches the Facebook logger but not AppsFlyer.
        assertEquals(0, logged(TAG, "tablet_event"));
        assertEquals(1, logged("AppEventsLogger", "logEvent tablet_event"));
    }

    @Test
    public void theOrganicTypeIsSetOnceAndReportedToTheAgents() {
        SharedPreferences sp = activity.getSharedPreferences("vigame_tenjin", Context.MODE_PRIVATE);
        // The setup launch already stored organic_type 0 in vigame_tenjin and reported the label
        // organic to both agents.
        assertEquals(0, sp.getInt("organic_type", -1));
        assertEquals(1, logged(TAG, "trackEvent wb_organic_type {label=organic}"));
        assertEquals(1, logged("AppEventsLogger", "logEvent wb_organic_type Bundle[{VALUE=organic}]"));

        DataTJManager.getInstance().init(activity);
        idle();
        assertEquals(0, sp.getInt("organic_type", -1));
        // This counts every wb_organic_type message. A count of one shows that a later init with
        // the type already stored neither changes it nor reports it again.
        assertEquals(1, logged(TAG, "wb_organic_type"));

        // a later launch that had no attribution yet
        sp.edit().clear().commit();
        DataTJManager.getInstance().init(activity);
        idle();
        // With the stored type cleared, the next init stores 1 and reports unorganic, each once.
        assertEquals(1, sp.getInt("organic_type", -1));
        assertEquals(1, logged(TAG, "trackEvent wb_organic_type {label=unorganic}"));
        assertEquals(1, logged("AppEventsLogger", "logEvent wb_organic_type Bundle[{VALUE=unorganic}]"));
    }

    @Test
    public void theGamesCallsAreTrackedWithTheirValues() {
        DataTJManager tj = DataTJManager.getInstance();
        tj.onCreate(activity);
        tj.onResume(activity);
        tj.onPause(activity);
        tj.onDestroy(activity);
        tj.pay(6, 60, 1);
        tj.pay(12, "sword", 2, 120, 3);
        tj.buy("potion", 3, 30);
        tj.use("shield", 1, 10);
        tj.bonus(50, 2);
        tj.bonus("gem", 5, 25, 4);
        tj.finishLevel("7", "120");
        tj.failLevel("8", "");
        HashMap<String, String> values = new HashMap<>();
        values.put("k", "v");
        tj.event(activity, "e1");
        tj.event(activity, "e2", "label2");
        tj.event(activity, "e3", values);
        tj.eventValue(activity, "e4", values, 30);
        tj.adShowTJ("facebook", "pos", "video", "code");

        for (String lifecycle : new String[]{"onCreate", "onResume", "onPause", "onDestroy"}) {
            // Each lifecycle callback is tracked as an activity event whose map holds the callback
            // name mapped to 1.
            assertLogged(TAG, "trackEvent activity {" + lifecycle + "=1}");
        }
        // The three-argument pay is a coin purchase: its first argument becomes af_revenue and the
        // currency is CNY.
        assertLogged(TAG, "trackEvent af_purchase ", "af_revenue=6.0", "af_content_type=coin", "af_currency=CNY");
        assertLogged(TAG, "trackEvent af_purchase ", "af_item=sword", "af_number=2", "af_price=120.0", "af_paytype=3", "af_revenue=12.0", "af_content_type=item");
        assertLogged(TAG, "trackEvent af_buy ", "af_item=potion", "af_number=3", "af_price=30.0");
        assertLogged(TAG, "trackEvent af_use ", "af_item=shield", "af_number=1", "af_price=10.0");
        assertLogged(TAG, "trackEvent af_bonus_coin ", "af_coin=50.0", "af_trigger=2");
        assertLogged(TAG, "trackEvent af_bonus_props ", "af_item=gem", "af_number=5", "af_price=25.0", "af_trigger=4");
        assertLogged(TAG, "trackEvent af_level_achieved ", "af_level=7", "af_score=120", "af_success=true");
        // An empty score is reported as 0, and a failed level carries af_success=false.
        assertLogged(TAG, "trackEvent af_level_achieved ", "af_level=8", "af_score=0", "af_success=false");
        // An event with no value is tracked with a null map.
        assertLogged(TAG, "trackEvent e1 null");
        assertLogged(TAG, "trackEvent e2 {label=label2}");
        assertLogged(TAG, "trackEvent e3 {k=v}");
        // eventValue sends the given map with duration=30 added to it.
        assertLogged(TAG, "trackEvent e4 ", "k=v", "duration=30");
        assertLogged(TAG, "trackEvent ad_video ", "sid=facebook", "adPositionName=pos", "type=video", "param=code");
    }
}
