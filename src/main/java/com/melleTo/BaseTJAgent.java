/*
 * Defines what every analytics backend implements: Activity lifecycle hooks, sign-in, payment,
 * virtual currency, level and custom events. DataTJManager keeps a list of these agents and passes
 * each game call on to them in list order. Only agents whose init returned true stay in that list.
 * The two ad-report hooks are not abstract and do nothing unless a subclass overrides them.
 */
package com.melleTo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计代理的基类
 */
public abstract class BaseTJAgent {
    /**
     * Returning false makes DataTJManager.init drop this agent, so it gets no later calls; while
     * this runs the agent is already in the list, so calls made meanwhile through DataTJManager
     * reach it.
     */
    public abstract boolean init(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void setDebugMode(boolean mode);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void profileSignIn(String provider);

    public abstract void profileSignIn(String provider, String ID);

    public abstract void profileSignOff();

    public abstract void pay(double price, double coin, int payType);

    public abstract void pay(double price, String item, int itemNum, double coinNum, int payType);

    public abstract void buy(String item, int itemNum, double coinNum);

    public abstract void use(String item, int itemNum, double coinNum);

    public abstract void bonus(double coinNum, int bonusTrigger);

    public abstract void bonus(String item, int itemNum, double coinNum, int bonusTrigger);

    public abstract void startLevel(String levelID);

    public abstract void finishLevel(String levelID, String score);

    public abstract void failLevel(String levelID, String score);

    public abstract void setPlayerLevel(int level);

    public abstract void event(Context context, String eventID);

    public abstract void event(Context context, String eventID, String label);

    public abstract void event(Context context, String eventID, HashMap<String, String> eventValue);

    public abstract void eventValue(Context context, String eventID, HashMap<String, String> eventValue, int duration);

    /**
     * Reached through DataTJManager when ADManager.onADTJ sees a successful show; the empty body
     * lets agents that track no ads ignore it.
     */
    public void adShowTJ(String sdkName, String adPositionName, String type, String orders) {
    }

    public void adClickTJ(String sdkName, String adPositionName, String type, String orders) {
    }
}
