/*
 * These tests cover the irons agent, which must have its source loaded with an app key through
 * ADManager before its ads load. A TestIronSource.xml file in external storage switches the source
 * to the test key and runs an integration check. The other tests cover the video and the
 * interstitial with its pre-dialog, the banner's click, refresh and close, and the failures that
 * follow when no app key is given.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

public class IronSourceAgentTest extends GameTestBase {
    private static final String AGENT = "irons";

    /**
     * The source is built from the agent name and the app key, with an empty third value.
     */
    private static void loadSource(String appKey) {
        ADManager.getInstance().loadAdSource(new ADSourceParam(AGENT, appKey, ""));
    }

    @Test
    public void theSourceStartsWithItsAppKeyOrTheTestKeyInTestMode() throws IOException {
        loadSource("is-app-key");
        assertEquals(1, logged("IronSource", "init appKey=is-app-key"));
        File testFile = new File(Environment.getExternalStorageDirectory(), "TestIronSource.xml");
        testFile.getParentFile().mkdirs();
        // The file is left empty; its presence alone turns on the test key.
        testFile.createNewFile();
        loadSource("is-app-key");
        assertEquals(1, logged("IronSource", "init appKey=YOUR_IRONSOURCE_TEST_APP_KEY"));
        assertEquals(1, logged("IntegrationHelper", "validateIntegration"));
    }

    @Test
    public void theInterstitialAndTheRewardedVideoAreLoadedAndPlayed() {
        loadSource("is-app-key");
        // Unlike the facebook agent, irons loads succeed with an empty placement code.
        ADParam video = load(AGENT, ADParam.TYPE_VIDEO, "");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, video.getStatus());
        assertEquals(1, reported(video, 0, 1));
        open(video);
        assertEquals(ADParam.ADOpenResult_Success, video.getOpenResult());
        assertEquals(1, reported(video, 1, 1));

        ADParam plaque = load(AGENT, ADParam.TYPE_PLAQUE, "");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        ADManager.getInstance().openAD(plaque);
        Dialog preDialog = ShadowDialog.getLatestDialog();
        assertTrue(preDialog.isShowing());
        // A single idle is enough to dismiss the pre-dialog and play the interstitial.
        idle();
        assertFalse(preDialog.isShowing());
        assertEquals(ADParam.ADOpenResult_Success, plaque.getOpenResult());
        assertEquals(1, reported(plaque, 1, 1));
        // The close message carries the ADParam id.
        assertEquals(1, logged("IronSourceAgent", "plaque closed,id=" + plaque.getId()));
    }

    @Test
    public void theBannerIsShownClickedAndClosed() {
        loadSource("is-app-key");
        ADParam unopened = load(AGENT, ADParam.TYPE_BANNER, "is-banner");
        // Closing a banner that was never opened still marks it closed.
        ADManager.getInstance().closeAD(unopened);
        assertEquals(ADParam.ADItemStaus_Closed, unopened.getStatus());
        ADParam banner = load(AGENT, ADParam.TYPE_BANNER, "is-banner");
        open(banner);
        assertEquals(1, views(IronSourceBannerLayout.class).size());
        assertEquals(ADParam.ADOpenResult_Success, banner.getOpenResult());
        assertEquals(1, reported(banner, 1, 1));
        views(IronSourceBannerLayout.class).get(0).performClick();
        assertTrue(banner.isClicked());
        assertEquals(1, reported(banner, 2, 1));

        IronSourceBannerLayout replaced = views(IronSourceBannerLayout.class).get(0);
        open(banner);
        idleFor(30000);
        // Three openBanner calls come from the open, the reopen and one 30 s refresh.
        assertEquals(3, logged("IronSourceAgent", "openBanner"));
        // A click on the view kept from before the refresh adds no report.
        replaced.performClick();
        assertEquals(1, reported(banner, 2, 1));
        ADManager.getInstance().closeAD(banner);
        assertEquals(0, views(IronSourceBannerLayout.class).size());
        assertEquals(ADParam.ADItemStaus_Closed, banner.getStatus());
    }

    @Test
    public void withNoAppKeyLoadsFailAndOpensFail() {
        // With an empty app key, every load fails and every open that follows fails too.
        loadSource("");
        ADParam video = load(AGENT, ADParam.TYPE_VIDEO, "");
        assertEquals(ADParam.ADItemStaus_LoadFail, video.getStatus());
        assertEquals(1, reported(video, 0, 0));
        open(video);
        assertEquals(ADParam.ADOpenResult_Fail, video.getOpenResult());
        ADParam plaque = load(AGENT, ADParam.TYPE_PLAQUE, "");
        assertEquals(ADParam.ADItemStaus_LoadFail, plaque.getStatus());
        open(plaque);
        assertEquals(ADParam.ADOpenResult_Fail, plaque.getOpenResult());
    }
}
