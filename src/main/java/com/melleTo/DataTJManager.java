/*
 * Sends analytics calls out to a fixed set of agents through one shared instance. init builds the
 * list from the Facebook, Tenjin and AppsFlyer agents and keeps only those whose init succeeded.
 * Every other public method loops over that list and passes its arguments on unchanged. Before
 * init the list is empty, so these calls do nothing, and getApplication returns null.
 */
package com.melleTo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.melleTo.Agents.AppsFlyerAgent;
import com.melleTo.Agents.FacebookAgent;
import com.melleTo.Agents.TenjinAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计管理：创建各统计代理，并把游戏的每个调用交给全部代理
 */
public class DataTJManager {
    private static DataTJManager mInstance;
    /**
     * Taken from the Activity in init, so it stays null until init runs.
     */
    private Application mApplication;
    /**
     * Starts empty, so forwarding before init is a no-op; init replaces it, so a second init
     * leaves the earlier agents without further calls.
     */
    private List<BaseTJAgent> mAgents = new ArrayList<>();

    public static DataTJManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataTJManager();
        }
        return mInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void init(Activity activity) {
        mApplication = activity.getApplication();
        // A fresh list is built on every init rather than added to.
        mAgents = new ArrayList<>();
        // each agent is in the list while it starts, AppsFlyerAgent last: its init may already report
        // the organic type through event(), which then reaches the agents started before it and itself
        BaseTJAgent[] agents = {new FacebookAgent(), new TenjinAgent(), new AppsFlyerAgent()};
        for (BaseTJAgent agent : agents) {
            mAgents.add(agent);
            // A false result removes the agent at once, so the next agent starts with the shorter
            // list and no later forwarding call reaches the failed one.
            if (!agent.init(activity)) {
                mAgents.remove(agent);
            }
        }
    }

    /**
     * Like every forwarding method, this reaches agents in list order: Facebook, Tenjin, then
     * AppsFlyer, skipping any that failed init.
     */
    public void onCreate(Activity activity) {
        for (BaseTJAgent agent : mAgents) agent.onCreate(activity);
    }

    public void onResume(Activity activity) {
        for (BaseTJAgent agent : mAgents) agent.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (BaseTJAgent agent : mAgents) agent.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        for (BaseTJAgent agent : mAgents) agent.onDestroy(activity);
    }

    public void profileSignIn(String provider) {
        for (BaseTJAgent agent : mAgents) agent.profileSignIn(provider);
    }

    public void profileSignIn(String provider, String ID) {
        for (BaseTJAgent agent : mAgents) agent.profileSignIn(provider, ID);
    }

    public void pay(double price, double coin, int payType) {
        for (BaseTJAgent agent : mAgents) agent.pay(price, coin, payType);
    }

    public void pay(double price, String item, int itemNum, double coinNum, int payType) {
        for (BaseTJAgent agent : mAgents) agent.pay(price, item, itemNum, coinNum, payType);
    }

    public void buy(String item, int itemNum, double coinNum) {
        for (BaseTJAgent agent : mAgents) agent.buy(item, itemNum, coinNum);
    }

    public void use(String item, int itemNum, double coinNum) {
        for (BaseTJAgent agent : mAgents) agent.use(item, itemNum, coinNum);
    }

    public void bonus(double coinNum, int bonusTrigger) {
        for (BaseTJAgent agent : mAgents) agent.bonus(coinNum, bonusTrigger);
    }

    public void bonus(String item, int itemNum, double coinNum, int bonusTrigger) {
        for (BaseTJAgent agent : mAgents) agent.bonus(item, itemNum, coinNum, bonusTrigger);
    }

    public void startLevel(String levelID) {
        for (BaseTJAgent agent : mAgents) agent.startLevel(levelID);
    }

    public void finishLevel(String levelID, String score) {
        for (BaseTJAgent agent : mAgents) agent.finishLevel(levelID, score);
    }

    public void failLevel(String levelID, String score) {
        for (BaseTJAgent agent : mAgents) agent.failLevel(levelID, score);
    }

    public void setPlayerLevel(int level) {
        for (BaseTJAgent agent : mAgents) agent.setPlayerLevel(level);
    }

    public void event(Context context, String eventID) {
        for (BaseTJAgent agent : mAgents) agent.event(context, eventID);
    }

    public void event(Context context, String eventID, String label) {
        for (BaseTJAgent agent : mAgents) agent.event(context, eventID, label);
    }

    /**
     * The same map instance goes to each agent in turn, so an agent that changes it changes what
     * the agents after it receive.
     */
    public void event(Context context, String eventID, HashMap<String, String> eventValue) {
        for (BaseTJAgent agent : mAgents) agent.event(context, eventID, eventValue);
    }

    public void eventValue(Context context, String eventID, HashMap<String, String> eventValue, int duration) {
        for (BaseTJAgent agent : mAgents) agent.eventValue(context, eventID, eventValue, duration);
    }

    /**
     * Called from ADManager.onADTJ; orders carries the request's ADParam code.
     */
    public void adShowTJ(String sdkName, String adPositionName, String type, String orders) {
        for (BaseTJAgent agent : mAgents) agent.adShowTJ(sdkName, adPositionName, type, orders);
    }

    public void adClickTJ(String sdkName, String adPositionName, String type, String orders) {
        for (BaseTJAgent agent : mAgents) agent.adClickTJ(sdkName, adPositionName, type, orders);
    }
}
