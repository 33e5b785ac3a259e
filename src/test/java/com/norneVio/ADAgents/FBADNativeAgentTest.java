/*
 * These tests cover the facebooknative agent's three forms. The interstitial appears in a dialog
 * with its own close view. The banner and the message ad each appear as a NativeAdLayout, sized
 * either by x/y/width/height pairs given to load or by a bottom-centred default. A final test
 * checks that a test device id is read from a file in external storage only when it is longer than
 * ten characters.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.FBAD.R;
import com.norneVio.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FBADNativeAgentTest extends GameTestBase {
    private static final String AGENT = "facebooknative";

    @Test
    public void theNativeInterstitialShowsInADialogUntilItsCloseIsClicked() {
        ADParam plaque = load(AGENT, ADParam.TYPE_PLAQUE, "fbn-plaque");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        open(plaque);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title view shows the placement code.
        assertEquals("fbn-plaque", ((TextView) dialog.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals(ADParam.ADOpenResult_Success, plaque.getOpenResult());
        assertEquals(1, reported(plaque, 1, 1));

        // A click on the description counts as a click on the ad.
        dialog.findViewById(R.id.tv_desc).performClick();
        assertTrue(plaque.isClicked());
        assertEquals(1, reported(plaque, 2, 1));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ADParam.ADItemStaus_Closed, plaque.getStatus());
    }

    @Test
    public void theNativeBannerIsPlacedByTheRequestOrAtTheBottom() {
        // The extra arguments are key/value pairs; they become the layout's left and top margins,
        // its width and its height.
        ADParam placed = load(AGENT, ADParam.TYPE_BANNER, "fbn-banner", "x", "10", "y", "20", "width", "300", "height", "60");
        open(placed);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) views(NativeAdLayout.class).get(0).getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(60, params.height);
        assertEquals(ADParam.ADOpenResult_Success, placed.getOpenResult());
        assertEquals(1, reported(placed, 1, 1));

        views(NativeAdLayout.class).get(0).findViewById(R.id.native_banner_call_to_action).performClick();
        assertTrue(placed.isClicked());
        assertEquals(1, reported(placed, 2, 1));
        // The click adds its own report without repeating the open report.
        assertEquals(1, reported(placed, 1, 1));
        assertEquals(1, logged("AppEventsLogger", "logEvent AdClick"));

        ADManager.getInstance().closeAD(placed);
        ADParam bottom = load(AGENT, ADParam.TYPE_BANNER, "fbn-banner");
        open(bottom);
        params = (FrameLayout.LayoutParams) views(NativeAdLayout.class).get(0).getLayoutParams();
        // With no placement given, the banner sits at the bottom centre and spans the display
        // width.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), params.width);
        // 50 dp is rounded to pixels: at density 1.5 it is (int) 75.5 = 75, and at density 2 it is
        // 100.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f), params.height);

        open(bottom);
        idleFor(30000);
        // There are four load successes over the test but only one attached layout, so the reopen
        // and the 30 s refresh replace the view rather than stacking it.
        assertEquals(4, logged("FBADNativeAgent", "Native banner load success!"));
        assertEquals(1, views(NativeAdLayout.class).size());
    }

    @Test
    public void theMessageAdIsPlacedByTheRequestAndShownWhenOpened() {
        ADParam msg = load(AGENT, ADParam.TYPE_MSG, "fbn-msg", "x", "5", "y", "6", "width", "200", "height", "80");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, msg.getStatus());
        // Loading a message ad attaches nothing; it is shown only when opened.
        assertEquals(0, views(NativeAdLayout.class).size());
        open(msg);
        NativeAdLayout view = views(NativeAdLayout.class).get(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(5, params.leftMargin);
        assertEquals(6, params.topMargin);
        assertEquals(200, params.width);
        assertEquals(80, params.height);
        assertEquals(ADParam.ADOpenResult_Success, msg.getOpenResult());
        assertEquals(1, reported(msg, 1, 1));

        // The layout's close view marks the ad closed and detaches it.
        view.findViewById(R.id.close).performClick();
        assertEquals(ADParam.ADItemStaus_Closed, msg.getStatus());
        assertEquals(0, views(NativeAdLayout.class).size());
    }

    @Test
    public void aTestDeviceIdLongerThanTenIsReadFromExternalStorage() throws IOException {
        File testFile = new File(Environment.getExternalStorageDirectory(), "TestFacebookAd.xml");
        testFile.getParentFile().mkdirs();
        // The first id has exactly ten characters and the second has sixteen. Each one is written
        // over the same file before a fresh init.
        for (String id : new String[]{"0123456789", "0123456789abcdef"}) {
            try (FileWriter writer = new FileWriter(testFile)) {
                writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?><test><testID>" + id + "</testID></test>");
            }
            ADManager.getInstance().init(activity);
        }
        // Only one test device is added in total, and it is the sixteen-character id.
        assertEquals(1, logged("AdSettings", "addTestDevice"));
        assertEquals(1, logged("AdSettings", "addTestDevice 0123456789abcdef"));
    }
}
