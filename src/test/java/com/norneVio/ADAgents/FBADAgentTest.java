/*
 * These tests drive the facebook ad agent through ADManager and check ADParam status, open
 * results, GameTestBase report counts and the AppEventsLogger impression and click events. The
 * banner test follows a view through a click, a reopen and a 30 s refresh. The other tests cover
 * the interstitial behind its pre-dialog, the rewarded video, and loads or opens that fail.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.facebook.ads.AdView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FBADAgentTest extends GameTestBase {
    @Test
    public void theBannerIsShownClickedAndRefreshedEvery30SecondsUntilClosed() {
        ADParam banner = load("facebook", ADParam.TYPE_BANNER, "fb-banner");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, banner.getStatus());
        open(banner);
        // The first AdView is kept so it can be compared with the view that replaces it after the
        // refresh.
        AdView adView = views(AdView.class).get(0);
        assertEquals(ADParam.ADOpenResult_Success, banner.getOpenResult());
        assertEquals(1, reported(banner, 1, 1));
        assertLogged("AppEventsLogger", "YourFacebookAppId logEvent AdImpression ", "sid=facebook", "type=banner", "param=fb-banner");

        adView.performClick();
        assertTrue(banner.isClicked());
        assertEquals(1, reported(banner, 0, 2));
        assertLogged("AppEventsLogger", "YourFacebookAppId logEvent AdClick ", "sid=facebook", "type=banner");

        open(banner);
        idleFor(30000);
        // Three receives come from the first open, the reopen and one refresh after 30 s. Yet only
        // one AdView stays attached, and it is a new instance, so each shown banner replaces the
        // last one.
        assertEquals(3, logged("FBADAgent", "ONBannerReceive"));
        assertEquals(1, views(AdView.class).size());
        assertNotSame(adView, views(AdView.class).get(0));
        // A click on the replaced view adds no report.
        adView.performClick();
        assertEquals(1, reported(banner, 0, 2));

        ADManager.getInstance().closeAD(banner);
        // After the close, 30 s pass with no refresh putting a view back.
        idleFor(30000);
        assertEquals(0, views(AdView.class).size());
    }

    @Test
    public void theInterstitialOpensBehindAPreDialogAndTheRewardedVideoPlaysThrough() {
        ADParam plaque = load("facebook", ADParam.TYPE_PLAQUE, "fb-plaque");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        assertEquals(1, reported(plaque, 0, 1));
        ADManager.getInstance().openAD(plaque);
        // A pre-dialog shows first. Within 10 ms of idling it is gone, and the interstitial has
        // opened and closed.
        Dialog preDialog = ShadowDialog.getLatestDialog();
        assertTrue(preDialog.isShowing());
        idleFor(10);
        assertFalse(preDialog.isShowing());
        assertEquals(ADParam.ADOpenResult_Success, plaque.getOpenResult());
        assertEquals(ADParam.ADItemStaus_Closed, plaque.getStatus());
        assertEquals(1, reported(plaque, 1, 1));

        ADParam video = load("facebook", ADParam.TYPE_VIDEO, "fb-video");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, video.getStatus());
        open(video);
        assertEquals(ADParam.ADOpenResult_Success, video.getOpenResult());
        assertEquals(ADParam.ADItemStaus_Closed, video.getStatus());
        assertEquals(1, reported(video, 1, 1));
    }

    @Test
    public void aLoadWithNoPlacementFailsAndAnOpenBeforeALoadFails() {
        // An empty placement code makes the load fail.
        ADParam plaque = load("facebook", ADParam.TYPE_PLAQUE, "");
        assertEquals(ADParam.ADItemStaus_LoadFail, plaque.getStatus());
        assertEquals(1, reported(plaque, 0, 0));
        ADParam video = load("facebook", ADParam.TYPE_VIDEO, "");
        assertEquals(ADParam.ADItemStaus_LoadFail, video.getStatus());

        // This ADParam is built directly and never loaded, so opening it fails.
        ADParam notLoaded = new ADParam("facebook", "test_position", ADParam.TYPE_VIDEO, "fb-video");
        open(notLoaded);
        assertEquals(ADParam.ADOpenResult_Fail, notLoaded.getOpenResult());
        assertEquals(1, reported(notLoaded, 1, 0));
    }
}
