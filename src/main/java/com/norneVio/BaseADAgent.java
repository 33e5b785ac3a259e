/*
 * Base for ad-network agents. The default init only stores the Activity. A subclass becomes
 * reachable through ADManager only after it calls onInitFinish. Message ads and lifecycle hooks
 * default to doing nothing.
 */
package com.norneVio;

import android.app.Activity;

/**
 * 广告代理的基类
 */
public abstract class BaseADAgent {
    /**
     * Set by init; null before it runs.
     */
    protected Activity mActivity;

    /**
     * Always returns true, and ADManager ignores the result anyway.
     */
    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    /**
     * 代理初始化完成：此后 ADManager 把指名该代理的请求交给它
     */
    protected void onInitFinish() {
        ADManager.getInstance().onAgentInitFinish(this);
    }

    /**
     * Must equal the agentName in ADParam and ADSourceParam for those requests to reach this
     * agent.
     */
    public abstract String getAgentName();

    public abstract void loadAdSource(ADSourceParam adSourceParam);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);

    public void loadMsg(ADParam adParam) {
    }

    public void openMsg(ADParam adParam) {
    }

    public void closeMsg(ADParam adParam) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
