/*
 * Adapts an ad SDK's interstitial video, banner and rewarded video handlers to the BaseADAgent
 * callbacks that ADManager drives. Each load method keeps the ADParam it was given in a field, and
 * SDK listener callbacks then report status and ADManager.onADTJ events against whichever param
 * that field holds when they fire. Shared boolean flags (canLoadPlaque, canAddBanner, canLoad)
 * block loads, or the attaching of views, while an ad is already loaded or has been closed. After
 * an interstitial or rewarded video closes, its listener starts the next load itself. loadAdSource
 * must run before any load, because it is the call that sets up the SDK.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;

import java.util.HashMap;

public class MVOverSeaAgent extends BaseADAgent{
    public static final String TAG = "MVOverSeaAgent";
    public static final String AGENTNAME = "Mobvista";

    private NetStateOnReceive mNetStateOnReceive;

    //插屏广告
    private ADParam plaqueParam;
    private ADParam plaqueOpenParam;
    private HashMap<Integer,MTGInterstitialVideoHandler> plaqueMap = new HashMap<>();
    /**
     * Cleared once an interstitial video finishes downloading, so further loadIntersitial calls
     * skip load() until a close, a show failure, a completed video or a not-ready open sets it
     * back.
     */
    private boolean canLoadPlaque = true;
    private MTGInterstitialVideoHandler mMtgInterstitialVideoHandler;

    //banner广告
    private boolean canAddBanner = true;
    /**
     * Created once by loadBanner and reused, so each openBanner swaps its banner view into the
     * same bottom-anchored container.
     */
    private FrameLayout bannerContainer;
    private MTGBannerView bannerView;

    //视频广告
    private boolean canLoad = true;
    /**
     * The param of the most recent loadVideo that got past the time check. The rewarded listener
     * reports load results against it and reloads it after a close.
     */
    private ADParam videoParam;
    private HashMap<Integer,MTGRewardVideoHandler> videoMap = new HashMap<>();
    /**
     * Placement code of the current rewarded handler. A request with a different code builds a new
     * handler instead of reusing this one.
     */
    private String videoCode = "";
    /**
     * Time in milliseconds when the current rewarded handler was created. loadVideo uses it to
     * drop quick requests for another code.
     */
    private long loadTime = 0;
    /**
     * Set by onVideoComplete and read in onAdClose to choose between openSuccess and openFail. It
     * is then reset, so each show starts as not complete.
     */
    private boolean isVideoComplete = false;


    private ADParam videoOpenParam;
    private MTGRewardVideoHandler mMTGRewardVideoHandler;

    /**
     * Calls super.init first so that mActivity is available to the permission check, then signals
     * that init has finished and always returns true.
     */
    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        MobVistaSDK.checkAndRequestPermissions(mActivity);
        onInitFinish();
        return true;
    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        // Sets up the SDK with this source's app id and key. The loads below depend on this having
        // happened.
        String appId = adSourceParam.getAppId();
        String appKey = adSourceParam.getAppKey();
        MobVistaSDK.initSDK(mActivity,appId,appKey);

        // The null check makes sure the connectivity receiver is registered only once, however
        // many times sources are loaded. onDestroy unregisters it.
        if(mNetStateOnReceive == null){
            //注册广播接收者java代码如下：
            mNetStateOnReceive = new NetStateOnReceive();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mActivity.registerReceiver(mNetStateOnReceive, filter);
        }
    }

    @Override
    public void loadIntersitial(final ADParam adPlaqueParam) {
        // Stored before the handler exists because the listener reads this field, so results of a
        // later load are reported against the newest param.
        this.plaqueParam = adPlaqueParam;
        Log.d(TAG,"loadIntersitial");
        // The handler and its listener are built once, with the code from the first call. Later
        // calls only trigger load() on that same handler.
        if(mMtgInterstitialVideoHandler == null){
            mMtgInterstitialVideoHandler = new MTGInterstitialVideoHandler(mActivity, adPlaqueParam.getCode());
            mMtgInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onLoadSuccess(String placementId) {
                    Log.w(TAG, "Plaque ad loads successfully, but not ready to be displayed,need to wait download video");
                }

                @Override
                public void onVideoLoadSuccess(String placementId) {
                    Log.w(TAG,"load intersitialad  video Success:");
                    ADManager.getInstance().onADTJ(plaqueParam,0,1);
                    plaqueParam.setStatusLoadSuccess();
                    canLoadPlaque = false;
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    Log.e(TAG,"load intersitialad fail. errorMsg:"+errorMsg);
                    ADManager.getInstance().onADTJ(plaqueParam,0,0);
                    plaqueParam.setStatusLoadFail();
                    canLoadPlaque = true;
                }

                @Override
                public void onShowFail(String errorMsg) {
                    Log.e(TAG, "on intersitialad show Fail.errorMsg:" + errorMsg);
                    // plaqueOpenParam is set by openIntersitial before show(), so show failures
                    // and closes land on the param that asked to open.
                    plaqueOpenParam.openFail();
                    plaqueOpenParam.setStatusClosed();
                    canLoadPlaque = true;
                }

                @Override
                public void onAdShow() {
                    Log.i(TAG,"plaque AdShow");
                }

                @Override
                public void onAdClose(boolean isCompleteView) {
                    Log.i(TAG, "plaque video Close,isCompleteView："+isCompleteView);
                    ADManager.getInstance().onADTJ(plaqueOpenParam,1,1);
                    plaqueOpenParam.openSuccess();
                    plaqueOpenParam.setStatusClosed();
                    // Re-enables loading before calling loadIntersitial, so the next interstitial
                    // is fetched as soon as this one closes. Without it, the canLoadPlaque check
                    // would skip load().
                    canLoadPlaque = true;
                    loadIntersitial(plaqueParam);
                }

                @Override
                public void onVideoAdClicked(String s) {
                    Log.i(TAG, "onVideoAdClicked");
                    ADManager.getInstance().onADTJ(plaqueOpenParam,2,1);
                }

                @Override
                public void onVideoComplete(String placementId) {
                    canLoadPlaque = true;
                }

                @Override
                public void onEndcardShow(String s) {

                }
            });
        }
        if(canLoadPlaque){
            mMtgInterstitialVideoHandler.load();
        }else{
            Log.i(TAG,"Can not load plaqueVideo");
        }

    }

    @Override
    public void openIntersitial(final ADParam adPlaqueParam) {
        this.plaqueOpenParam = adPlaqueParam;
        Log.d(TAG,"openIntersitial");
        // An open with nothing ready fails at once and re-enables loading, so the next
        // loadIntersitial call can fetch again.
        if(mMtgInterstitialVideoHandler.isReady()){
            mMtgInterstitialVideoHandler.show();
        }else{
            canLoadPlaque = true;
            adPlaqueParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(final ADParam adPlaqueParam) {

    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Unregisters the receiver that loadAdSource registered. This only happens if a source was
        // ever loaded.
        if(mNetStateOnReceive!=null){
            mActivity.unregisterReceiver(mNetStateOnReceive);
        }
    }

    /**
     * Converts dp to pixels by rounding to the nearest pixel. For example, 50 dp at density 2.625
     * gives 131.25 + 0.5 = 131.75, which truncates to 131.
     */
    private int dip2px(float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void loadBanner(ADParam adParam) {
        Log.i(TAG,"Load banner");
        // Only builds the container, anchored at the bottom centre of the content view, and
        // reports success at once. The banner is actually fetched in openBanner.
        if(bannerContainer == null){
            bannerContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; //底部
            mActivity.addContentView(bannerContainer,params);
        }
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam adParam) {

        Log.i(TAG,"Open banner");
        //显示banner
        canAddBanner = true;
        // A new view is created on every open, and closeBanner releases it. The listener below
        // refers to this new view through the field.
        bannerView = new MTGBannerView(mActivity);
        bannerView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        dip2px(50)));
        BannerSize size = new BannerSize(5,300,50);
        bannerView.init(size,adParam.getCode());
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(String errorMsg) {
                Log.e(TAG,"Banner load failed.Msg="+errorMsg);
                ADManager.getInstance().onADTJ(adParam,0,0);

            }

            @Override
            public void onLoadSuccessed() {
                // The check below skips attaching the view when closeBanner ran, or the param was
                // marked closed or closing, before the load finished.
                Log.i(TAG,"Banner load success");
                ADManager.getInstance().onADTJ(adParam,0,1);
                //有可能banner加载成功的时候，已经关闭了
                if(canAddBanner == true &&
                        adParam.getStatus() != ADParam.ADItemStaus_Closed &&
                        adParam.getStatus() != ADParam.ADItemStaus_Closing){
                    // Clears any earlier banner and close button, then adds the new banner and an
                    // 18 dp "X" pinned to the top-right corner.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerView);
                    TextView textView = new TextView(mActivity);
                    textView.setText("X");
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(18),dip2px(18));
                    params.gravity = Gravity.RIGHT | Gravity.TOP;
                    bannerContainer.addView(textView,params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG,"Banner closed1");
                            // Marks the param closed before closeBanner, so a load success that
                            // arrives later still sees the closed status.
                            adParam.setStatusClosed();
                            closeBanner(adParam);
                        }
                    });
                }


            }

            @Override
            public void onLogImpression() {
                Log.i(TAG,"Banner opened");
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam,1,1);
            }

            @Override
            public void onClick() {
                Log.i(TAG,"Banner clicked");
                ADManager.getInstance().onADTJ(adParam,2,1);
                adParam.onClicked();
            }

            @Override
            public void onLeaveApp() {
                Log.i(TAG,"Banner leaveApp");
            }

            @Override
            public void showFullScreen() {
                Log.i(TAG,"Banner showFullScreen");
            }

            @Override
            public void closeFullScreen() {
                Log.i(TAG,"Banner closed2");
                adParam.setStatusClosed();
                closeBanner(adParam);
            }
        });
        bannerView.load();
        bannerView.setRefreshTime(30);
    }



    @Override
    public void closeBanner(ADParam adParam) {
        // Sets canAddBanner to false, so a load that completes after the close does not add the
        // view back to the container.
        bannerView.release();
        bannerView = null;
        canAddBanner = false;
        bannerContainer.removeAllViews();
    }

    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }

    @Override
    public void loadSplash(ADParam adParam) {

    }

    @Override
    public void openSplash(ADParam adParam) {

    }

    @Override
    public void loadVideo(final ADParam adParam) {
        Log.i(TAG, "loadVideo,code=" + adParam.getCode());

        // skip a load for a different code requested within 1s of the last handler creation
        if((System.currentTimeMillis() - loadTime)<1000 && !adParam.getCode().equals(videoCode)){
            // Throttle: if a handler was created under 1000 ms ago for another code, the request
            // returns before it even updates videoParam. For example, code A is created at t=0; a
            // request for B at t=600 is dropped, while a request for A at t=600 goes on.
            return ;
        }
        videoParam = adParam;

        // canLoad is false from a successful video load until a close, a show failure or a
        // not-ready open, so one loaded video is not fetched again.
        if(!canLoad){
            Log.i(TAG,"Video is already loaded,can not load again");
            return ;
        }


        try {
            // A handler is reused only while the code stays the same. Switching codes creates a
            // new handler and restarts the 1 s window.
            if(mMTGRewardVideoHandler == null ||!adParam.getCode().equals(videoCode)){
                mMTGRewardVideoHandler = new MTGRewardVideoHandler(mActivity,adParam.getCode());
                videoCode = adParam.getCode();
                loadTime = System.currentTimeMillis();
                mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onLoadSuccess(String placementId) {
                        Log.w(TAG,"Video ad loads successfully, but not ready to be displayed,need to wait download video");
                    }

                    @Override
                    public void onVideoLoadSuccess(String placementId) {
                        Log.w(TAG,"Video load success");
                        // Records the loaded handler under the id of the current videoParam.
                        // openVideo finds the handler by that id.
                        videoParam.setStatusLoadSuccess();
                        ADManager.getInstance().onADTJ(videoParam,0,1);
                        canLoad = false;
                        videoMap.put(videoParam.getId(),mMTGRewardVideoHandler);
                    }

                    @Override
                    public void onVideoLoadFail(String errorMsg) {
                        Log.e(TAG,"Video load fail. errorMsg:"+errorMsg);
                        videoParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(videoParam,0,0);
                        // A failed load re-enables loading, so a later loadVideo call can try
                        // again.
                        canLoad = true;
                    }

                    @Override
                    public void onShowFail(String errorMsg) {
                        Log.e(TAG,"Video Show Fail.errorMsg:"+errorMsg);
                        if(videoOpenParam != null){
                            videoOpenParam.openFail();
                        }
                        canLoad = true;
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG,"onAdVideoShow");
                    }

                    @Override
                    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                        Log.i(TAG,"Video Close.RewardName:"+rewardName+" RewardAmout:"+rewardAmount+
                                " isCompleteView:"+isCompleteView);
                        if(videoOpenParam != null ){
                            // Success is reported only if onVideoComplete fired during this show.
                            // Otherwise the open counts as failed.
                            if(isVideoComplete){
                                ADManager.getInstance().onADTJ(videoOpenParam,1,1);
                                videoOpenParam.openSuccess();
                            }else{
                                videoOpenParam.openFail();
                            }
                            videoOpenParam.setStatusClosed();
                        }
                        isVideoComplete = false;
                        // canLoad must be true before the reload; otherwise loadVideo(videoParam)
                        // would return early. The code is unchanged, so the time check lets the
                        // reload through.
                        canLoad = true;
                        loadVideo(videoParam);
                    }

                    @Override
                    public void onVideoAdClicked(String placementId) {
                        Log.i(TAG,"Video Clicked");
                        if(videoOpenParam != null){
                            videoOpenParam.onClicked();
                        }
                        if(videoOpenParam != null){
                            ADManager.getInstance().onADTJ(videoOpenParam,2,1);
                        }
                    }

                    @Override
                    public void onVideoComplete(String placementId) {
                        Log.i(TAG,"Video Complete,"+placementId);
                        // The flag stays set until onAdClose reads and clears it.
                        isVideoComplete = true;
                    }

                    @Override
                    public void onEndcardShow(String s) {
                        Log.i(TAG,"Video onEndcardShow,"+s);
                    }
                });
            }
            mMTGRewardVideoHandler.load();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void openVideo(ADParam adParam) {
        Log.d(TAG,"open Video!");
        // The entry is removed whether or not the handler is ready, so each stored handler serves
        // at most one open. A second open with the same id fails until another load success puts a
        // handler back.
        MTGRewardVideoHandler mtgRewardVideoHandler = videoMap.get(adParam.getId());
        videoMap.remove(adParam.getId());
        if(mtgRewardVideoHandler!=null && mtgRewardVideoHandler.isReady()){
            // Set before show() so the listener's close, click and failure callbacks report
            // against this param.
            videoOpenParam = adParam;
            Log.d(TAG,"openVideo is ready!");
            mtgRewardVideoHandler.show("1");
        }else{
            // Re-enables loading after a failed open, so the next loadVideo call is not blocked by
            // an earlier successful load.
            canLoad = true;
            adParam.openFail();
            Log.d(TAG,"openVideo not ready!");
        }
    }

    @Override
    public void closeVideo(ADParam adParam) {
        // Only marks the param closed. The video itself is closed by the SDK, and the reload
        // happens in onAdClose.
        adParam.setStatusClosed();
    }
}
