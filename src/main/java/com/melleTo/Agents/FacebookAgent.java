/*
 * Sends the game's tracking calls to Facebook app events. init reads the app ID from manifest
 * metadata, activates the app and builds mLogger. It then runs a day-based retention check against
 * its own "fb_tj" preferences. Other calls turn their arguments into a Bundle of upper-case or
 * caller-given keys and log it through mLogger, so they depend on init having run first. Payments
 * also log a standard purchase in CNY and map the pay type to a channel code.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.melleTo.BaseTJAgent;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class FacebookAgent extends BaseTJAgent {


    /**
     * Created in init and null until then, so a logging call made before init throws.
     */
    private AppEventsLogger mLogger;
    private final String TAG = "FacebookAgent";
    /**
     * Starts empty and stays empty if the package lookup fails; init then still activates the SDK
     * with "".
     */
    private String mApplicationId = "";

    @Override
    public boolean init(Activity activity) {

        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A null ApplicationInfo is the only path that returns false; a NameNotFoundException
            // is printed and init carries on.
            if(ai != null){
                mApplicationId = ai.metaData.getString("com.facebook.sdk.ApplicationId");
                Log.d("facebook", "FacebookAppId="+mApplicationId);
            }else{
                Log.d("facebook", " app info==null");
                return false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AppEventsLogger.activateApp(activity.getApplication(),mApplicationId);
        mLogger = AppEventsLogger.newLogger(activity,mApplicationId);

        retention(activity);
        return true;
    }

    /**
     * Uses the same day windows and once-only flags as the AppsFlyer agent but its own preferences
     * file, so this agent records its own first launch and reports each milestone on its own.
     */
    private void retention(Activity activity) {
        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("fb_tj", Context.MODE_PRIVATE);
        long firstLaunch = pref.getLong("firstTime",0L);
        long currentTime = System.currentTimeMillis()/1000;
        // firstTime is the local midnight of the first launch in seconds. Example: a launch on day
        // 3 at 09:00 gives d = 2*86400 + 32400 = 205200, inside the keep_third window.
        if(firstLaunch!=0L){
            long d = currentTime-firstLaunch;//与第一次启动时间相差的时间
            if(d>86400L && d<172800L){//1*24*60*60 ~ 2*24*60*60
                if(!pref.getBoolean("keep_second",false)){
                    // Committed before logging, so a second launch in the same window sends
                    // nothing.
                    pref.edit().putBoolean("keep_second",true).commit();
                    event(activity,"keep_second");
                }
            }else if( d>172800L && d<259200L){//2*24*60*60 ~ 3*24*60*60
                if(!pref.getBoolean("keep_third",false)){
                    pref.edit().putBoolean("keep_third",true).commit();
                    event(activity,"keep_third");
                }
            }else if(d>518400L && d<604800L){//6*24*60*60 ~ 7*24*60*60
                if(!pref.getBoolean("keep_week",false)){
                    pref.edit().putBoolean("keep_week",true).commit();
                    event(activity,"keep_week");
                }
            }else if(d>1209600L && d<1296000L){//14*24*60*60 ~ 15*24*60*60
                if(!pref.getBoolean("keep_fifteen",false)){
                    pref.edit().putBoolean("keep_fifteen",true).commit();
                    event(activity,"keep_fifteen");
                }
            }else if(d>2505600L && d<2592000L){//29*24*60*60 ~ 30*24*60*60
                if(!pref.getBoolean("keep_month",false)){
                    pref.edit().putBoolean("keep_month",true).commit();
                    event(activity,"keep_month");
                }
            }
        }else{//初次启动
            Calendar cd = Calendar.getInstance();
            int intSecond = cd.get(Calendar.SECOND);
            int intMinute = cd.get(Calendar.MINUTE); //获取分钟
            int intHour = cd.get(Calendar.HOUR_OF_DAY);
            // Subtracts the current seconds, minutes and hours to reach 00:00:00 of the current
            // day.
            long firstDayStart = currentTime-intSecond-intMinute*60-intHour*60*60;
            pref.edit().putLong("firstTime",firstDayStart).commit();//记录初次启动的00:00:00
            event(activity,"tj_first_launch");
        }
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // onCreate logs nothing; the other three hooks each log a bare event named after the hook.
        mLogger.logEvent("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        mLogger.logEvent("onPause");
    }

    @Override
    public void onDestroy(Activity activity) {
        mLogger.logEvent("onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setDebugMode(boolean mode) {
    }


    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void profileSignIn(String provider) {
        // The value passed in becomes the Facebook user ID attached to later events.
        AppEventsLogger.setUserID(provider);
    }

    @Override
    public void profileSignIn(String provider, String ID) {
        // Delegates with ID, so the provider argument is dropped and the account ID becomes the
        // user ID.
        profileSignIn(ID);
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void pay(double price, double coin, int payType) {
        // Logs the standard purchase with the price as revenue, then a separate WB_PAY event
        // holding price, coin and the converted channel.
        mLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("CNY"));
        Bundle bundle = new Bundle();
        bundle.putDouble("PAY_MONEY", price);
        bundle.putDouble("PAY_COIN", coin);
        bundle.putInt("PAY_CHANNEL", convertPayType(payType));
        mLogger.logEvent("WB_PAY", bundle);
    }

    @Override
    public void pay(double price, String item, int itemNum, double coinNum, int payType) {
        // Same purchase log as the coin variant, but the custom event is WB_PAY2 and carries item,
        // count and coin price.
        mLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("CNY"));
        Bundle bundle = new Bundle();
        bundle.putDouble("PAY_MONEY", price);
        bundle.putString("PAY_ITEM", item);
        bundle.putInt("PAY_NUM", itemNum);
        bundle.putDouble("PAY_PRICE", coinNum);
        bundle.putInt("PAY_CHANNEL", convertPayType(payType));
        mLogger.logEvent("WB_PAY2", bundle);
    }

    @Override
    public void buy(String item, int itemNum, double coinNum) {
        Bundle bundle = new Bundle();
        bundle.putString("BUY_ITEM", item);
        bundle.putInt("BUY_NUM", itemNum);
        bundle.putDouble("BUY_PRICE", coinNum);
        mLogger.logEvent("WB_BUY", bundle);
    }

    @Override
    public void use(String item, int itemNum, double coinNum) {
        Bundle bundle = new Bundle();
        bundle.putString("USE_ITEM", item);
        bundle.putInt("USE_NUM", itemNum);
        bundle.putDouble("USE_PRICE", coinNum);
        mLogger.logEvent("WB_USE", bundle);
    }

    @Override
    public void bonus(double coinNum, int bonusTrigger) {
        Bundle bundle = new Bundle();
        bundle.putDouble("BONUS_COIN", coinNum);
        bundle.putInt("BONUS_TRIGGER", bonusTrigger);
        mLogger.logEvent("WB_BONUS", bundle);
    }

    @Override
    public void bonus(String item, int itemNum, double coinNum, int bonusTrigger) {
        Bundle bundle = new Bundle();
        bundle.putString("BONUS_ITEM", item);
        bundle.putInt("BONUS_NUM", itemNum);
        bundle.putDouble("BONUS_PRICE", coinNum);
        bundle.putInt("BONUS_TRIGGER", bonusTrigger);
        mLogger.logEvent("WB_BONUS2", bundle);
    }

    @Override
    public void startLevel(String levelID) {
        Bundle bundle = new Bundle();
        bundle.putString("LEVEL", levelID);
        mLogger.logEvent("START_LEVEL", bundle);
    }

    @Override
    public void finishLevel(String levelID, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("LEVEL", levelID);
        bundle.putString("SCORE", score);
        mLogger.logEvent("FINISH_LEVEL",bundle);
        // The same bundle is logged twice, once as FINISH_LEVEL and once under Facebook's standard
        // level-achieved name; the score stays as text.
        mLogger.logEvent("fb_mobile_level_achieved",bundle);
    }

    @Override
    public void failLevel(String levelID, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("LEVEL", levelID);
        bundle.putString("SCORE", score);
        mLogger.logEvent("FAIL_LEVEL", bundle);
    }

    @Override
    public void setPlayerLevel(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("PLAYER_LEVEL", level);
        mLogger.logEvent("PLAYER_LEVEL", bundle);
    }

    @Override
    public void event(Context context, String eventID) {
        // Logged without parameters; none of the event overloads here read the context argument.
        mLogger.logEvent(eventID);
    }

    @Override
    public void event(Context context, String eventID, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("VALUE", label);
        mLogger.logEvent(eventID, bundle);
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> eventValue) {
        Bundle bundle = new Bundle();
        // Each entry becomes a string parameter, so numeric values arrive as text.
        for (Map.Entry<String, String> entry : eventValue.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        mLogger.logEvent(eventID, bundle);
    }

    @Override
    public void eventValue(Context context, String eventID, HashMap<String, String> eventValue, int duration) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : eventValue.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // duration is put last as an int, so it replaces any caller entry with the same key.
        bundle.putInt("duration", duration);
        mLogger.logEvent(eventID, bundle);
    }

    @Override
    public void adShowTJ(String sdkName, String adPositionName, String type, String orders) {
        Bundle bundle = new Bundle();
        bundle.putString("sid", sdkName);
        bundle.putString("adPositionName", adPositionName);
        bundle.putString("type", type);
        bundle.putString("param", orders);

        Log.i(TAG,"adShowTJ"+bundle.toString());
        // Impressions and clicks send the same four-field bundle and differ only in event name.
        mLogger.logEvent("AdImpression", bundle);
    }

    @Override
    public void adClickTJ(String sdkName, String adPositionName, String type, String orders) {
        Bundle bundle = new Bundle();
        bundle.putString("sid", sdkName);
        bundle.putString("adPositionName", adPositionName);
        bundle.putString("type", type);
        bundle.putString("param", orders);
        mLogger.logEvent("AdClick", bundle);
    }

    /**
     * Maps game pay types to channel codes in 1..99: 1–29 shift up by 20 (5 becomes 25), 100–149
     * shift down by 50 (120 becomes 70), and any other value, such as 0 or 30, becomes 1.
     */
    private static int convertPayType(int payType) {
        int realPayType = 1;
        if (payType >= 1 && payType <= 29) {
            realPayType = payType + 20;
        } else if (payType >= 100 && payType < 150) {
            realPayType = payType + 50 - 100;
        }
        if (realPayType <= 0 || realPayType >= 100) {
            realPayType = 1;
        }

        return realPayType;
    }
}
