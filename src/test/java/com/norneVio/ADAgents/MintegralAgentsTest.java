/*
 * These tests cover the two Mintegral agents. Mobvista serves the interstitial video, rewarded
 * video and banner, and MobvistaNative serves a native interstitial. Both start the SDK from the
 * app id and key in their ADSourceParam. They also check the permission requests made at init, the
 * single network-state receiver that the Mobvista source registers and ADManager.onDestroy
 * removes, and a second video load of another code right after a first one, which is skipped.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MintegralAgentsTest extends GameTestBase {
    /**
     * This counts the receivers registered on the application whose class is NetStateOnReceive.
     */
    private long netStateReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof NetStateOnReceive).count();
    }

    @Test
    public void theNativeAgentStartsTheSdkAndShowsAnInterstitial() {
        ADManager.getInstance().loadAdSource(new ADSourceParam("MobvistaNative", "mv-app", "mv-key"));
        assertLogged("MIntegralSDK", "init ", "appId=mv-app", "appKey=mv-key");
        ADParam plaque = load("MobvistaNative", ADParam.TYPE_PLAQUE, "mvn-plaque");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        open(plaque);
        assertEquals(ADParam.ADOpenResult_Success, plaque.getOpenResult());
        assertEquals(ADParam.ADItemStaus_Closed, plaque.getStatus());
        assertEquals(1, reported(plaque, 1, 1));

        // An empty placement code makes the load fail, with one report.
        ADParam empty = load("MobvistaNative", ADParam.TYPE_PLAQUE, "");
        assertEquals(ADParam.ADItemStaus_LoadFail, empty.getStatus());
        assertEquals(1, reported(empty, 0, 0));
    }

    @Test
    public void initAsksForThePermissionsNotGrantedAndTheSourceWatchesTheNetwork() {
        // Setup init asked for both permissions. After READ_PHONE_STATE is granted, the next init
        // asks only for the one still missing.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ADManager.getInstance().init(activity);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        ADManager.getInstance().loadAdSource(new ADSourceParam("Mobvista", "mv-app", "mv-key"));
        ADManager.getInstance().loadAdSource(new ADSourceParam("Mobvista", "mv-app", "mv-key"));
        assertLogged("MIntegralSDK", "init ", "appId=mv-app", "appKey=mv-key");
        // The source was loaded twice but only one receiver exists, so a repeat load does not
        // register another.
        assertEquals(1, netStateReceivers());
        ADManager.getInstance().onDestroy(activity);
        assertEquals(0, netStateReceivers());
    }

    @Test
    public void theInterstitialVideoAndTheRewardedVideoPlayThrough() {
        ADParam plaque = load("Mobvista", ADParam.TYPE_PLAQUE, "mv-plaque");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        open(plaque);
        assertEquals(ADParam.ADOpenResult_Success, plaque.getOpenResult());
        assertEquals(1, reported(plaque, 1, 1));

        ADParam video = load("Mobvista", ADParam.TYPE_VIDEO, "mv-video");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, video.getStatus());
        open(video);
        assertEquals(ADParam.ADOpenResult_Success, video.getOpenResult());
        assertEquals(1, reported(video, 1, 1));
        ADParam notLoaded = new ADParam("Mobvista", "test_position", ADParam.TYPE_VIDEO, "mv-video");
        open(notLoaded);
        assertEquals(ADParam.ADOpenResult_Fail, notLoaded.getOpenResult());
    }

    @Test
    public void aVideoLoadOfAnotherCodeWithin1sIsSkippedAndTheLoadInFlightKeepsItsRequest() {
        // This load goes straight to ADManager, so the second code is requested while the first
        // load has just started.
        ADParam video = new ADParam("Mobvista", "test_position", ADParam.TYPE_VIDEO, "mv-video");
        ADManager.getInstance().loadAD(video);
        ADParam skipped = load("Mobvista", ADParam.TYPE_VIDEO, "mv-other");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, video.getStatus());
        // The second request stays at None while the first one succeeds and can still be opened.
        assertEquals(ADParam.ADItemStaus_None, skipped.getStatus());
        open(video);
        assertEquals(ADParam.ADOpenResult_Success, video.getOpenResult());
    }

    @Test
    public void theBannerIsShownWithACloseButtonThatClosesIt() {
        ADParam banner = load("Mobvista", ADParam.TYPE_BANNER, "mv-banner");
        open(banner);
        assertEquals(1, views(MTGBannerView.class).size());
        assertEquals(ADParam.ADOpenResult_Success, banner.getOpenResult());
        assertEquals(1, reported(banner, 1, 1));
        views(MTGBannerView.class).get(0).performClick();
        assertTrue(banner.isClicked());
        assertEquals(1, reported(banner, 2, 1));

        // The close button is found as the TextView whose text is "X".
        TextView close = views(TextView.class).stream().filter(view -> "X".contentEquals(view.getText())).findFirst().get();
        close.performClick();
        assertEquals(ADParam.ADItemStaus_Closed, banner.getStatus());
        assertEquals(0, views(MTGBannerView.class).size());
    }
}
