/*
 * These tests cover the vungle agent. Its source needs an idle to finish starting, and loads asked
 * for before a successful start are held and then completed once the source starts. They check
 * that the interstitial and video play through and cannot be opened again, that the message ad is
 * placed from x/y/width/height pairs and closed by its button, and that a message ad with no
 * placement retries after 15 s.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.GameTestBase;
import com.norneVio.vungle.R;

import org.junit.Test;

public class VungleAgentTest extends GameTestBase {
    private static final String AGENT = "vungle";

    private static void loadSource(String appId) {
        ADManager.getInstance().loadAdSource(new ADSourceParam(AGENT, appId, ""));
        // The idle lets the source finish starting before the caller asserts anything.
        idle();
    }

    /** The shown message ad's layout (vungle_msg), or null. */
    private FrameLayout msgLayout() {
        View container = activity.findViewById(R.id.msg_adContainer);
        // The layout is the container's parent. It is null once the message ad is detached.
        return container == null ? null : (FrameLayout) container.getParent();
    }

    @Test
    public void whatIsAskedBeforeTheSourceStartsIsLoadedOnceItHas() {
        loadSource("");
        // An empty app id logs an init error, so the loads below cannot complete yet.
        assertEquals(1, logged("VungleAgent", "init error"));
        ADParam plaque = load(AGENT, ADParam.TYPE_PLAQUE, "vg-plaque");
        ADParam video = load(AGENT, ADParam.TYPE_VIDEO, "vg-video");
        ADParam msg = load(AGENT, ADParam.TYPE_MSG, "vg-msg");
        // These loads are held at None until a source with an app id starts.
        assertEquals(ADParam.ADItemStaus_None, plaque.getStatus());
        loadSource("vg-app");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        assertEquals(ADParam.ADItemStaus_LoadSuccess, video.getStatus());
        assertEquals(ADParam.ADItemStaus_LoadSuccess, msg.getStatus());
    }

    @Test
    public void theInterstitialAndTheRewardedVideoPlayThroughOnceLoaded() {
        loadSource("vg-app");
        ADParam plaque = load(AGENT, ADParam.TYPE_PLAQUE, "vg-plaque");
        open(plaque);
        assertEquals(ADParam.ADOpenResult_Success, plaque.getOpenResult());
        assertEquals(ADParam.ADItemStaus_Closed, plaque.getStatus());
        assertEquals(1, reported(plaque, 1, 1));

        ADParam video = load(AGENT, ADParam.TYPE_VIDEO, "vg-video");
        ADParam next = load(AGENT, ADParam.TYPE_VIDEO, "vg-next");
        open(video);
        // Opening one video reports no open for the other loaded video.
        assertEquals(0, reported(next, 1, 1));
        assertEquals(ADParam.ADOpenResult_Success, video.getOpenResult());
        assertEquals(ADParam.ADItemStaus_Closed, video.getStatus());
        assertEquals(1, reported(video, 1, 1));
        open(video);
        // A played video is used up and needs a fresh load before it can open again.
        assertEquals(ADParam.ADOpenResult_Fail, video.getOpenResult());
    }

    @Test
    public void theMessageAdIsPlacedByTheRequestAndClosedByItsButton() {
        loadSource("vg-app");
        ADParam msg = load(AGENT, ADParam.TYPE_MSG, "vg-msg", "x", "5", "y", "6", "width", "300", "height", "250");
        open(msg);
        FrameLayout layout = msgLayout();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        assertEquals(5, params.leftMargin);
        assertEquals(6, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(250, params.height);
        // The container holds exactly one child, the ad's own view.
        assertEquals(1, ((ViewGroup) layout.findViewById(R.id.msg_adContainer)).getChildCount());
        assertEquals(ADParam.ADOpenResult_Success, msg.getOpenResult());
        assertEquals(1, reported(msg, 1, 1));

        ((ViewGroup) layout.findViewById(R.id.msg_adContainer)).getChildAt(0).performClick();
        // A click on the ad's view adds a click report.
        assertEquals(1, reported(msg, 2, 1));
        layout.findViewById(R.id.close).performClick();
        assertEquals(ADParam.ADItemStaus_Closed, msg.getStatus());
        // After the close button the layout is detached, so the lookup finds nothing.
        assertNull(msgLayout());
    }

    @Test
    public void aLoadWithNoPlacementFailsAndAMessageAdRetriesAfter15Seconds() {
        loadSource("vg-app");
        ADParam plaque = load(AGENT, ADParam.TYPE_PLAQUE, "");
        // An empty placement fails at once for the interstitial.
        assertEquals(ADParam.ADItemStaus_LoadFail, plaque.getStatus());
        assertEquals(1, reported(plaque, 0, 0));
        ADParam msg = load(AGENT, ADParam.TYPE_MSG, "");
        assertEquals(1, reported(msg, 0, 0));
        idleFor(15000);
        // Only the message ad retries: 15 s later its failed-load report has happened a second
        // time.
        assertEquals(2, reported(msg, 0, 0));
    }
}
