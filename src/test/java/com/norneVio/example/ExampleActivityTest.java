/*
 * Runs ExampleActivity as a whole game would: an interstitial from the facebook source and a video
 * from the vungle source are loaded and opened, and a purchase is reported. The test then checks
 * that both ads opened and that the purchase reached the AppEventsLogger log.
 */
package com.norneVio.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melleTo.DataTJManager;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void gameShowsAnInterstitialAndAVideoAndReportsAPurchase() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ADParam plaque = new ADParam("facebook", "level_end", ADParam.TYPE_PLAQUE, "example-plaque");
        ADParam video = new ADParam("vungle", "double_coins", ADParam.TYPE_VIDEO, "example-video");
        ADManager.getInstance().loadAD(plaque);
        ADManager.getInstance().loadAD(video);
        // Loads answer through the main looper, so it has to run before the ads are opened.
        shadowOf(Looper.getMainLooper()).idle();
        ADManager.getInstance().openAD(plaque);
        ADManager.getInstance().openAD(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the interstitial's pre-dialog
        DataTJManager.getInstance().pay(6, 60, 1);

        assertEquals(ADParam.ADOpenResult_Success, plaque.getOpenResult());
        assertEquals(ADParam.ADOpenResult_Success, video.getOpenResult());
        // The purchase's first argument, 6, is what appears in the logged line.
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .anyMatch(log -> log.msg.contains("logPurchase 6")));
    }
}
