/*
 * Bridges the game's tracking calls to the AppsFlyer SDK. init must run first: it stops on
 * tablets, reads the dev key from manifest metadata, and starts tracking with a listener that
 * records whether the install is organic. It then sends one-off retention events based on days
 * since the first launch. Afterwards, each lifecycle, payment, item, level, custom or ad call
 * becomes a trackEvent with a small map of af_ prefixed or caller-given values, many sent through
 * the Application obtained from DataTJManager. mActivity, set in init, is the state setOrganicType
 * reads.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.extra.platform.Utils;
import com.melleTo.BaseTJAgent;
import com.melleTo.DataTJManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AppsFlyerAgent extends BaseTJAgent {

    /**
     * Set by init before the tablet check and later read by setOrganicType, including when SDK
     * callbacks run.
     */
    private Activity mActivity;
    /**
     * Refreshed from Utils.isPad in init; a true value makes init return false before the SDK is
     * touched.
     */
    private boolean isPad = true;
    private String TAG = "AppsFlyerAgent";
    @Override
    public boolean init(Activity activity) {
        try {
            mActivity =  activity;
            isPad = Utils.isPad();
            if(isPad) return false;
            // A missing package lands in the NameNotFoundException catch and init returns false;
            // metaData is read without a null check, so the manifest must declare meta-data for
            // the key lookup to work.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String appflyerDevKey = ai.metaData.getString("AppsFlyer_DevKey");

            // Both switches are set on the singleton before its init, so they are in place when
            // tracking starts.
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener(){
                            @Override
                            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                                for (String attrName : conversionData.keySet()) {
                                    Log.d(TAG,"onInstallConversionDataLoaded attribute: " + attrName + " = " + conversionData.get(attrName));
                                }
                                // af_status is the SDK's attribution status; its text decides
                                // organic versus paid in setOrganicType, and a map without it
                                // leaves the stored type untouched.
                                if(conversionData.containsKey("af_status")){
                                    setOrganicType(conversionData.get("af_status"));
                                }
                            }

                            @Override
                            public void onInstallConversionFailure(String errorMessage) {
                                Log.d(TAG, "error getting conversion data: " + errorMessage);
                            }

                            @Override
                            public void onAppOpenAttribution(Map<String, String> attributionData) {
                                for (String attrName : attributionData.keySet()) {
                                    Log.d(TAG,"onAppOpenAttribution attribute: " + attrName + " = " + attributionData.get(attrName));
                                }
                            }

                            @Override
                            public void onAttributionFailure(String errorMessage) {
                                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
                            }
            };

            // init and startTracking run in this order on the same singleton; the listener passed
            // here is what later feeds setOrganicType.
            AppsFlyerLib.getInstance().init(appflyerDevKey, conversionListener, activity.getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(activity.getApplication());
            SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("appsflyer_tj",Context.MODE_PRIVATE);
            // firstTime is stored in seconds as the local midnight of the first launch day; 0
            // means no launch has been recorded yet.
            long firstLaunch = pref.getLong("firstTime",0L);
            long currentTime = System.currentTimeMillis()/1000;
            if(firstLaunch!=0L){
                long d = currentTime-firstLaunch;//与第一次启动时间相差的时间
                // Any launch after the first marks the install non-organic. Because setOrganicType
                // keeps only the first value written, this value wins unless the install callback
                // already stored one.
                if(d>0L){
                    setOrganicType("unOrganic");
                }
                // Each window is open at both ends, so d exactly on a boundary (86400, 172800,
                // ...) matches no branch. Example: a first launch on day 1 at 15:00 stores day 1
                // 00:00; a launch on day 2 at 10:00 gives d = 86400 + 36000 = 122400, inside the
                // keep_second window.
                if(d>86400L && d<172800L){//1*24*60*60 ~ 2*24*60*60
                    if(!pref.getBoolean("keep_second",false)){
                        // The flag is committed synchronously before the event is sent, so each
                        // retention event fires at most once per install even with several
                        // launches inside the same window.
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
                // Rewinds to local midnight: a first launch at 15:30:20 subtracts 20 + 30*60 +
                // 15*3600 = 55820 seconds, so later day counts run from the start of that day
                // rather than from the launch moment.
                long firstDayStart = currentTime-intSecond-intMinute*60-intHour*60*60;
                pref.edit().putLong("firstTime",firstDayStart).commit();//记录初次启动的00:00:00
                event(activity,"tj_first_launch");
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        // Hands the activity to the SDK's deep-link call before logging the lifecycle marker. All
        // four lifecycle hooks share the event name "activity" and differ only in which single key
        // is set to 1.
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("onCreate", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", eventValue);
    }

    @Override
    public void onResume(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("onResume", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", eventValue);
    }

    @Override
    public void onPause(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("onPause", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", eventValue);
    }

    @Override
    public void onDestroy(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("onDestroy", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", eventValue);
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
    }

    @Override
    public void profileSignIn(String provider, String ID) {
    }

    @Override
    public void profileSignOff() {
    }

    /**
     * Reports a coin purchase under af_purchase with a fixed CNY currency; payType is not
     * included. af_content_id is the price turned into text, so a price of 6 gives "6.0".
     */
    @Override
    public void pay(double price, double coin, int payType) {
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type","coin");
        eventValue.put("af_content_id",""+price);
        eventValue.put("af_currency","CNY");
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_purchase", eventValue);
    }

    @Override
    public void pay(double price, String item, int itemNum, double coinNum, int payType) {
        // The item variant sends the same af_purchase event, adding item name, count, coin price
        // and pay type alongside the revenue fields.
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_item", item);
        eventValue.put("af_number", itemNum);
        eventValue.put("af_price", coinNum);
        eventValue.put("af_paytype", payType);
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type","item");
        eventValue.put("af_content_id",""+price);
        eventValue.put("af_currency","CNY");
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_purchase", eventValue);
    }

    @Override
    public void buy(String item, int itemNum, double coinNum) {
        // buy and use send the same four fields and differ only in event name, af_buy versus
        // af_use.
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency","CNY");
        eventValue.put("af_item", item);
        eventValue.put("af_number", itemNum);
        eventValue.put("af_price", coinNum);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_buy", eventValue);
    }

    @Override
    public void use(String item, int itemNum, double coinNum) {
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency","CNY");
        eventValue.put("af_item", item);
        eventValue.put("af_number", itemNum);
        eventValue.put("af_price", coinNum);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_use", eventValue);
    }

    @Override
    public void bonus(double coinNum, int bonusTrigger) {
        // Coin bonuses go to af_bonus_coin and item bonuses to af_bonus_props; both carry the
        // trigger code as given.
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency","CNY");
        eventValue.put("af_coin", coinNum);
        eventValue.put("af_trigger", bonusTrigger);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_bonus_coin", eventValue);
    }

    @Override
    public void bonus(String item, int itemNum, double coinNum, int bonusTrigger) {
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency","CNY");
        eventValue.put("af_item", item);
        eventValue.put("af_number", itemNum);
        eventValue.put("af_price", coinNum);
        eventValue.put("af_trigger", bonusTrigger);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_bonus_props", eventValue);
    }

    @Override
    public void startLevel(String levelID) {
    }

    @Override
    public void finishLevel(String levelID, String score) {
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", levelID);
        // A null or empty score is sent as 0. Any other text must parse as an int; otherwise
        // Integer.parseInt throws NumberFormatException out of the method and nothing is tracked.
        eventValue.put("af_score", (score != null && score.length() > 0) ? Integer.parseInt(score) : 0);
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_level_achieved", eventValue);
    }

    @Override
    public void failLevel(String levelID, String score) {
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", levelID);
        eventValue.put("af_score", (score != null && score.length() > 0) ? Integer.parseInt(score) : 0);
        // Failures reuse the af_level_achieved event name, so only af_success=false separates them
        // from finishLevel.
        eventValue.put("af_success", false);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), "af_level_achieved", eventValue);
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void event(Context context, String eventID) {
        Log.i("Appsflyer","eventId = "+eventID);
        // Passes a null value map, so the event carries only its name.
        AppsFlyerLib.getInstance().trackEvent(context, eventID, null);
    }

    @Override
    public void event(Context context, String eventID, String label) {
        Map eventValue = new HashMap<String, Object>();
        eventValue.put("label", label);
        AppsFlyerLib.getInstance().trackEvent(context, eventID, eventValue);
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> eventValue) {
        // Copies the caller's entries into a new raw Map for trackEvent; the caller's map itself
        // is not passed on.
        Map newEvent = new HashMap<>(eventValue);
        AppsFlyerLib.getInstance().trackEvent(context, eventID, newEvent);
    }

    @Override
    public void eventValue(Context context, String eventID, HashMap<String, String> eventValue, int duration) {
        Map newEvent = new HashMap<>(eventValue);
        // duration is added to the copy rather than the caller's map, so the caller's map does not
        // gain this key.
        newEvent.put("duration", duration);
        AppsFlyerLib.getInstance().trackEvent(context, eventID, newEvent);
    }

    @Override
    public void adShowTJ(String sdkName, String adPositionName, String type, String orders) {
        HashMap<String, Object> map = new HashMap<>();
        // The event name is built from type, so type "video" is sent as "ad_video"; type is also
        // repeated inside the values.
        String eventName = "ad_"+type;

        map.put("sid", sdkName);
        map.put("adPositionName", adPositionName);
        map.put("type", type);
        map.put("param", orders);

        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getApplication(), eventName, map);
    }

    /**
     * 记录渠道是否自然量或者广告量
     * @param trackerStatus 渠道统计信息中道str
     */
    private void setOrganicType(String trackerStatus) {
        // The result is kept in the "vigame_tenjin" preferences: -1 or missing means unset, 0
        // means organic and 1 means anything else.
        SharedPreferences sp = mActivity.getSharedPreferences("vigame_tenjin", Context.MODE_PRIVATE);
        // Only the first non-empty status is stored. Once organic_type is set, later calls neither
        // change it nor send another wb_organic_type event. A null trackerStatus would throw here.
        if(trackerStatus.length()>0 && sp.getInt("organic_type",-1) == -1){
            SharedPreferences.Editor editor = sp.edit();
            if(trackerStatus.equalsIgnoreCase("Organic")){
                editor.putInt("organic_type",0);
                // The report goes out through DataTJManager rather than straight to the AppsFlyer
                // SDK.
                DataTJManager.getInstance().event(mActivity, "wb_organic_type", "organic");
            }else{
                editor.putInt("organic_type",1);
                DataTJManager.getInstance().event(mActivity, "wb_organic_type", "unorganic");
            }
            // apply writes asynchronously, unlike the synchronous commits used in init.
            editor.apply();
        }
    }
}
