/*
 * Routes the game's ad requests to ad-network agents by name. init creates six agents and starts
 * each one, but an agent becomes reachable only when it calls back onAgentInitFinish, which files
 * it under its getAgentName. Until then loadAdSource, loadAD, openAD and closeAD find no agent for
 * it. loadAD, openAD and closeAD pick the agent method from the request's type string. onADTJ
 * turns reported show and click results into DataTJManager ad reports.
 */
package com.norneVio;

import android.app.Activity;
import android.util.Log;

import com.melleTo.DataTJManager;
import com.norneVio.ADAgents.FBADAgent;
import com.norneVio.ADAgents.FBADNativeAgent;
import com.norneVio.ADAgents.IronSourceAgent;
import com.norneVio.ADAgents.MVNativeOverSeaAgent;
import com.norneVio.ADAgents.MVOverSeaAgent;
import com.norneVio.ADAgents.VungleAgent;

import java.util.HashMap;

/**
 * 广告管理：创建各广告代理，加载广告源，按请求指名的代理加载、打开、关闭广告
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static ADManager mInstance;
    /**
     * Keyed by agent name; a second agent reporting the same name replaces the first.
     */
    private HashMap<String, BaseADAgent> mAgents = new HashMap<>();

    public static ADManager getInstance() {
        if (mInstance == null) {
            mInstance = new ADManager();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // A repeat init empties the map, and agents are added back only as they report their init
        // finished.
        mAgents = new HashMap<>();
        BaseADAgent[] agents = {new FBADAgent(), new FBADNativeAgent(), new IronSourceAgent(),
                new MVNativeOverSeaAgent(), new MVOverSeaAgent(), new VungleAgent()};
        for (BaseADAgent agent : agents) {
            // The boolean from init is ignored; registration happens only through
            // onAgentInitFinish.
            agent.init(activity);
        }
    }

    /**
     * Package-private, so registration comes through BaseADAgent.onInitFinish.
     */
    void onAgentInitFinish(BaseADAgent agent) {
        mAgents.put(agent.getAgentName(), agent);
    }

    public void loadAdSource(ADSourceParam adSourceParam) {
        // A source for an agent that has not finished init is dropped with only a log line, so
        // sources must be loaded after that agent registered.
        BaseADAgent agent = mAgents.get(adSourceParam.getAgentName());
        if (agent != null) {
            agent.loadAdSource(adSourceParam);
        } else {
            Log.e(TAG, "loadAdSource: no agent " + adSourceParam.getAgentName());
        }
    }

    /**
     * Example: an ADParam with type "video" whose agent is registered goes to loadVideo. With no
     * agent the request is marked LoadFail at once. A type other than the four constants is
     * ignored and its status stays None. Splash and offer-wall methods are never reached from
     * here.
     */
    public void loadAD(ADParam adParam) {
        BaseADAgent agent = getAgent(adParam);
        if (agent == null) {
            adParam.setStatusLoadFail();
        } else if (ADParam.TYPE_BANNER.equals(adParam.getType())) {
            agent.loadBanner(adParam);
        } else if (ADParam.TYPE_PLAQUE.equals(adParam.getType())) {
            agent.loadIntersitial(adParam);
        } else if (ADParam.TYPE_VIDEO.equals(adParam.getType())) {
            agent.loadVideo(adParam);
        } else if (ADParam.TYPE_MSG.equals(adParam.getType())) {
            agent.loadMsg(adParam);
        }
    }

    /**
     * With no agent only the open result becomes Fail and the status is left as it was; an unknown
     * type does nothing.
     */
    public void openAD(ADParam adParam) {
        BaseADAgent agent = getAgent(adParam);
        if (agent == null) {
            adParam.openFail();
        } else if (ADParam.TYPE_BANNER.equals(adParam.getType())) {
            agent.openBanner(adParam);
        } else if (ADParam.TYPE_PLAQUE.equals(adParam.getType())) {
            agent.openIntersitial(adParam);
        } else if (ADParam.TYPE_VIDEO.equals(adParam.getType())) {
            agent.openVideo(adParam);
        } else if (ADParam.TYPE_MSG.equals(adParam.getType())) {
            agent.openMsg(adParam);
        }
    }

    /**
     * With no agent this returns silently and the status is unchanged.
     */
    public void closeAD(ADParam adParam) {
        BaseADAgent agent = getAgent(adParam);
        if (agent == null) {
            return;
        }
        // Set before the agent call and for any type, so the agent's close method sees Closing; an
        // unknown type is left at Closing.
        adParam.setStatusClosing();
        if (ADParam.TYPE_BANNER.equals(adParam.getType())) {
            agent.closeBanner(adParam);
        } else if (ADParam.TYPE_PLAQUE.equals(adParam.getType())) {
            agent.closeIntersitial(adParam);
        } else if (ADParam.TYPE_VIDEO.equals(adParam.getType())) {
            agent.closeVideo(adParam);
        } else if (ADParam.TYPE_MSG.equals(adParam.getType())) {
            agent.closeMsg(adParam);
        }
    }

    private BaseADAgent getAgent(ADParam adParam) {
        BaseADAgent agent = mAgents.get(adParam.getAgentName());
        if (agent == null) {
            Log.e(TAG, "no agent " + adParam.getAgentName() + " for " + adParam.getPositionName());
        }
        return agent;
    }

    public void onResume(Activity activity) {
        // Only registered agents get lifecycle calls; an agent still starting up misses them.
        for (BaseADAgent agent : mAgents.values()) agent.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (BaseADAgent agent : mAgents.values()) agent.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        for (BaseADAgent agent : mAgents.values()) agent.onDestroy(activity);
    }

    /**
     * 广告统计：adEvent 0 加载、1 展示、2 点击；result 1 成功、0 失败（facebook 的 (0,2) 也是点击）
     */
    public void onADTJ(ADParam adParam, int adEvent, int result) {
        Log.i(TAG, "onADTJ " + adParam.getAgentName() + " " + adParam.getPositionName() + " " + adParam.getType()
                + " id=" + adParam.getId() + " event=" + adEvent + " result=" + result);
        // For example (1,1) is reported as a show and (2,1) or (0,2) as a click. Load results such
        // as (0,1) or (0,0), and a failed show (1,0), reach only the log.
        if (adEvent == 1 && result == 1) {
            DataTJManager.getInstance().adShowTJ(adParam.getAgentName(), adParam.getPositionName(), adParam.getType(), adParam.getCode());
        } else if ((adEvent == 2 && result == 1) || (adEvent == 0 && result == 2)) {
            DataTJManager.getInstance().adClickTJ(adParam.getAgentName(), adParam.getPositionName(), adParam.getType(), adParam.getCode());
        }
    }
}
