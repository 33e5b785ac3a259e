/*
 * Connects Mintegral interstitials to the BaseADAgent contract, while the other ad types do
 * nothing. loadAdSource starts the SDK from the app id and key. Each loadIntersitial builds an
 * interstitial handler for the ad code, connects its listener to the ADParam and to
 * ADManager.onADTJ, starts a preload and saves the handler under the ADParam id. openIntersitial
 * looks up the handler with the same id and shows it, or reports a failed open if none was saved.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.Log;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGInterstitialHandler;

import java.util.HashMap;
import java.util.Map;

public class MVNativeOverSeaAgent extends BaseADAgent {
    public static final String AGENTNAME="MobvistaNative";
    /**
     * Handlers are keyed by ADParam id. A later load with the same id replaces the earlier
     * handler, and handlers are never removed, so reopening an id reuses its handler.
     */
    private HashMap<Integer, MTGInterstitialHandler> plaqueMap = new HashMap<>();
    public static final String TAG=MVNativeOverSeaAgent.class.getCanonicalName();

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        onInitFinish();
        return true;
    }

    @Override
    public void closeBanner(ADParam bannerCloseParam) {

    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        String appId = adSourceParam.getAppId();
        String appKey = adSourceParam.getAppKey();
        MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        // A configuration map is built from the app id and key, and the SDK is started with it.
        Map<String, String> preloadMap = mIntegralSDK.getMTGConfigurationMap( appId, appKey);
        mIntegralSDK.init(preloadMap, mActivity);
    }


    @Override
    public void loadIntersitial(final ADParam adParam) {
        Log.d(TAG, "loadIntersitial,id=" + adParam.getId());

        Map<String, Object> properties = new HashMap<String, Object>();
        // The ad code is passed to the handler under the property "unit_id".
        properties.put("unit_id", adParam.getCode());

        final MTGInterstitialHandler interstitialHandler = new MTGInterstitialHandler(mActivity, properties);
        interstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess() {
                Log.i(TAG,"onInterstitialShowSuccess,id="+adParam.getId());
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam,1,1);
            }

            @Override
            public void onInterstitialShowFail(String msg) {
                Log.i(TAG,"onInterstitialShowFail errorMsg:"+msg);
                adParam.openFail();
            }

            @Override
            public void onInterstitialLoadSuccess() {
                Log.i(TAG,"onInterstitialLoadSuccess,id="+adParam.getId());
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam,0,1);
            }

            @Override
            public void onInterstitialLoadFail(String msg) {
                Log.i(TAG,"onInterstitialLoadFail errorMsg:" + msg);
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam,0,0);
            }

            @Override
            public void onInterstitialAdClick() {
                Log.i(TAG,"onInterstitialAdClick");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam,2,1);
            }

            @Override
            public void onInterstitialClosed() {
                Log.i(TAG,"onInterstitialClosed");
                adParam.setStatusClosed();
                // A close is reported with the same onADTJ arguments, 0 and 0, that a load failure
                // uses.
                ADManager.getInstance().onADTJ(adParam,0,0);
            }
        });
        interstitialHandler.preload();
        // The handler is saved as soon as preload starts, so an open before the load succeeds
        // still finds it and calls show.
        plaqueMap.put(adParam.getId(), interstitialHandler);
    }

    @Override
    public void closeIntersitial(ADParam plaqueCloseParam) {

    }

    @Override
    public void loadVideo(ADParam videoLoadParam) {

    }

    @Override
    public void closeVideo(ADParam videoCloseParam) {

    }

    @Override
    public void loadOfferWall(ADParam offerWallLoadParam) {

    }

    @Override
    public void openOfferWall(ADParam offerWallOpenParam) {

    }

    @Override
    public void openIntersitial(ADParam plaqueOpenParam) {
        // Looks up the handler by the open request's id, which must match the id used at load
        // time.
        MTGInterstitialHandler interstitialHandler = plaqueMap.get(plaqueOpenParam.getId());
        if(interstitialHandler!=null){
            interstitialHandler.show();
        }else{
            plaqueOpenParam.openFail();
        }
    }

    @Override
    public void loadBanner(ADParam bannerParam) {

    }

    @Override
    public void openBanner(ADParam bannerParams) {

    }

    @Override
    public void openVideo(ADParam videoOpenParam) {

    }

    @Override
    public void loadSplash(ADParam splashLoadParam) {

    }

    @Override
    public void openSplash(ADParam splashOpenParam) {

    }
}
