/*
 * Connects the Vungle SDK to the BaseADAgent contract for three ad kinds: full-screen
 * interstitials ("plaque"), native MREC views ("Msg") and rewarded video. init reports finish at
 * once, and the SDK itself is started later in loadAdSource. Loads that arrive before the SDK is
 * ready are parked in plaqueParam, msgLoadAdParam or loadVideoParam, and the init callback replays
 * them. Results go back through ADParam status calls and ADManager.onADTJ, and the Msg and video
 * callbacks are shared fields that read whichever param was stored last.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.vungle.R;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;

/**
 * One field per ad kind tracks the current request, so a second load or open of the same kind
 * replaces the param that the shared callbacks report on.
 */
public class VungleAgent extends BaseADAgent {
    public final static String AGENTNAME = "vungle";
    private static final String TAG = "VungleAgent";
    /**
     * Full-screen overlay created lazily by the first loadMsg and added over the activity content;
     * openMsg adds ad layouts into it and closeMsg empties it.
     */
    private FrameLayout msgContainer;
    /**
     * msgOpenAdParam is what msgPlayAdCallback reports on, and msgLoadAdParam holds a Msg load
     * requested before the SDK finished initializing.
     */
    private ADParam msgOpenAdParam,msgLoadAdParam;

    /**
     * Created once and passed to every getNativeAd call, so it dereferences msgOpenAdParam when
     * each event fires, not when the ad was opened.
     */
    private PlayAdCallback msgPlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            Log.i(TAG, "MsgAd play start");
            // Msg success is reported when playback starts; onAdEnd only adds a click event and
            // never marks the param closed.
            msgOpenAdParam.openSuccess();
            ADManager.getInstance().onADTJ(msgOpenAdParam,1, 1);
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Log.i(TAG, "MsgAd play end,");
            if(wasCallToActionClicked){
                ADManager.getInstance().onADTJ(msgOpenAdParam,2, 1);
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            msgOpenAdParam.openFail();
            Log.e(TAG, "MsgAd error." + "placementReferenceId=" + placementReferenceId+" errorMsg="+throwable.getMessage());
        }
    };

    @Override
    public boolean init(Activity activity) {
        // Finish is signalled before the SDK is initialized; any load before loadAdSource
        // completes is deferred by the isInitialized checks below.
        super.init(activity);
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam sourceParam) {

        // Uses the application context so the SDK does not hold the activity; on success the
        // pending loads are replayed in the order interstitial, video, Msg.
        Vungle.init(sourceParam.getAppId(), mActivity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init success");
                if (plaqueParam!=null) {
                    loadIntersitial(plaqueParam);
                }
                if (loadVideoParam!=null){
                    loadVideo(loadVideoParam);
                }
                if (msgLoadAdParam!=null){
                    loadMsg(msgLoadAdParam);
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // Only logged: parked params stay stored and nothing retries init, so those loads
                // stay pending.
                Log.i(TAG, "init error:" +throwable.getLocalizedMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Log.i(TAG, "init onAutoCacheAdAvailable:" +placementId);
            }
        });
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    //---------------------start-------全屏-------------------
    private ADParam plaqueParam;
    @Override
    public void loadIntersitial(final ADParam adParam) {

        // Only the latest interstitial request made before init is kept for replay.
        if (!Vungle.isInitialized()){
            plaqueParam = adParam;
            Log.d(TAG,"Plaque is not Initialized");
            return;
        }

        final String codeId = adParam.getCode();
        Log.d(TAG,"loadIntersitial id=" + adParam.getId());
        Vungle.loadAd(codeId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                adParam.setStatusLoadSuccess();
                Log.d(TAG, "load plaque success. msg=" + placementReferenceId);
                // From load callbacks the code passes 0 as the second onADTJ argument, with 1 as
                // the third on success and 0 on failure.
                ADManager.getInstance().onADTJ(adParam,0,1);
            }

            @Override
            public void onError(String placementReferenceId, Throwable throwable) {
                adParam.setStatusLoadFail();
                Log.e(TAG, "load plaque error. msg=" + placementReferenceId + "  error=" + throwable.getMessage()+" e= "+throwable.getLocalizedMessage());
                ADManager.getInstance().onADTJ(adParam,0,0 );
            }
        });
    }

    @Override
    public void openIntersitial(final ADParam adParam) {
        final String codeId = adParam.getCode();
        // canPlayAd is true only for a placement that has finished loading, so opening without a
        // successful load fails at once through openFail.
        if (Vungle.canPlayAd(codeId)) {
            AdConfig ac = new AdConfig();
            ac.setBackButtonImmediatelyEnabled(false);
            ac.setOrdinal(1);
            ac.setTransitionAnimationEnabled(false);
            // The incentivized fields are set through a static SDK call and openVideo sets
            // reward-dialog text, so they are cleared here before an interstitial plays.
            Vungle.setIncentivizedFields(null, null,null, null, null);
            Vungle.playAd(codeId, ac, new PlayAdCallback() {
                @Override
                public void onAdStart(String placementReferenceId) {
                    Log.d(TAG, "open plaque ,play start id" + adParam.getId());
                }

                @Override
                public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // Every outcome is reported only when the ad ends: an optional click event
                    // (2), then the show event (1), openSuccess and closed, even if the view was
                    // not completed.
                    adParam.setStatusLoadSuccess();
                    if(wasCallToActionClicked){
                        adParam.onClicked();
                        Log.d(TAG, "plaque is clicked");

                        ADManager.getInstance().onADTJ(adParam,2,1 );
                    }

                    ADManager.getInstance().onADTJ(adParam,1 ,1);
                    adParam.openSuccess();
                    adParam.setStatusClosed();
                    Log.d(TAG, "plaque close");
                }

                @Override
                public void onError(String placementReferenceId, Throwable throwable) {
                    adParam.openFail();
                    Log.e(TAG, "plaque open error,msg=" + throwable.getMessage());
                }
            });
        } else {
            // Ad not ready to be shown.
            Log.d(TAG, "open plaque fail");
            adParam.openFail();
        }
    }

    /**
     * Empty: the SDK dismisses the interstitial itself, and its closed status is set in onAdEnd.
     */
    @Override
    public void closeIntersitial(ADParam adParam) {

    }
    //---------------------end-------全屏-------------------


    //---------------------start------Msg--------
    @Override
    public void loadMsg(final ADParam adParam) {
        // The container is attached even while the SDK is uninitialized, so it exists by the time
        // openMsg adds to it.
        if (msgContainer==null){
            msgContainer = new FrameLayout(mActivity);
            mActivity.addContentView(msgContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        if (!Vungle.isInitialized()){
            msgLoadAdParam = adParam;
            Log.d(TAG,"Msg Vungle is not Initialized");
            return;
        }

        final String codeId = adParam.getCode();
        Log.d(TAG,"load Msg id=" + adParam.getId());
        Vungle.loadAd(codeId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                adParam.setStatusLoadSuccess();
                Log.d(TAG, "load Msg success. msg=" + placementReferenceId);
                ADManager.getInstance().onADTJ(adParam,0,1 );
            }

            @Override
            public void onError(String placementReferenceId, Throwable throwable) {
                adParam.setStatusLoadFail();
                Log.e(TAG, "load Msg error. codeId=" + placementReferenceId + "  error=" + throwable.getMessage()+" e= "+throwable.getLocalizedMessage());
                ADManager.getInstance().onADTJ(adParam,0,0 );
                //load fail ,load again
                new Handler().postDelayed(new Runnable() {//post a delayed retry on the current looper
                    @Override
                    public void run() {
                        loadMsg(adParam);
                    }
                },15000);//load again after 15 seconds
            }
        });
    }

    @Override
    public void openMsg(final ADParam adParam) {
        // Stored before getNativeAd so the shared callback reports on this param.
        msgOpenAdParam = adParam;
        AdConfig ac = new AdConfig();
        ac.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        VungleNativeAd vungleNativeAd = Vungle.getNativeAd(adParam.getCode(), ac, msgPlayAdCallback);
        if (vungleNativeAd != null) {
            View videoAdView = vungleNativeAd.renderNativeView();
            if (videoAdView==null){
                adParam.openFail();
                return;
            }
            vungleNativeAd.setAdVisibility(true);

            // -1 equals MATCH_PARENT, so a missing width or height fills the container; given
            // values are used as raw pixels, for example width "300" gives 300 px.
            int width = -1,height=-1;
            String w = adParam.getValue("width");
            // getValue must return non-null here, and a non-numeric value makes parseInt throw
            // NumberFormatException.
            if (w.length()>0) width = Integer.parseInt(w);
            w = adParam.getValue("height");
            if (w.length()>0) height = Integer.parseInt(w);

            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, height);
            lParams.width = width;
            lParams.height= height;
            // x and y have no empty check, so both keys must hold integers.
            int x = Integer.parseInt(adParam.getValue("x"));
            int y = Integer.parseInt(adParam.getValue("y"));
            Log.i(TAG,"x="+x+" y="+y+" width"+width+" height="+height );
            // Wrap content applies only when all four values are -1; for example width 300 with
            // the rest -1 keeps height at MATCH_PARENT.
            if (x==-1 && y==-1 && width==-1 && height==-1)
            {
                Log.e(TAG,"No param of x,y,width,height");
                lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // x and y become left and top margins inside the FrameLayout; the right and bottom
            // margins are -1.
            lParams.setMargins(x,y,-1,-1);

            // detach the ad view from any previous parent before re-adding it
            ViewGroup p = (ViewGroup) videoAdView.getParent();
            // removeAllViews also drops any siblings of the ad view in that parent, not just the
            // ad view.
            if(p != null)
            {
                p.removeAllViews();
            }

            // Inflated with a null root, so the layout's size comes only from lParams given to
            // addView below.
            FrameLayout layout = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.vungle_msg,null);
            RelativeLayout relativeLayout = layout.findViewById(R.id.msg_adContainer);
            relativeLayout.addView(videoAdView);
            // The container is not cleared first, so opening again before closing stacks another
            // layout on top.
            msgContainer.addView(layout, lParams);

            ImageView close = layout.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button is the only path to closeMsg in this class.
                    closeMsg(adParam);
                }
            });
        }else{
            adParam.openFail();
        }
    }

    @Override
    public void closeMsg(ADParam adParam) {
        Log.i(TAG, "Msg closed");
        // Removes every Msg layout in the container, not just the one belonging to adParam.
        msgContainer.removeAllViews();
        adParam.setStatusClosed();
    }
    //---------------------end-------Msg-------------------


    //---------------------start------Video--------
    @Override
    public void loadVideo(final ADParam adParam) {
        // Stored before the init check so the init callback can replay it and loadVideoCallback
        // reports on it.
        loadVideoParam = adParam;
        if (!Vungle.isInitialized()){
            Log.d(TAG,"Video is not Initialized");
            return;
        }
        final String codeId = adParam.getCode();
        Log.d(TAG,"loadVideo id=" + adParam.getId());
        Vungle.loadAd(codeId, loadVideoCallback);
    }

    private ADParam loadVideoParam,openVideoParam;
    /**
     * Shared by every video load; a result arriving after a newer loadVideo call is reported on
     * the newer param.
     */
    LoadAdCallback loadVideoCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String msg) {
            if (loadVideoParam!=null)
            {
                loadVideoParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(loadVideoParam,0,1 );
                Log.d(TAG, "load video success.paramId="+loadVideoParam.getId() + " msg=" + msg);
            }else {
                Log.d(TAG, "success loadVideoParam==null");
            }

        }

        @Override
        public void onError(String msg, Throwable throwable) {
            if (loadVideoParam!=null)
            {
                loadVideoParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(loadVideoParam,0, 0);
            }else {
                Log.d(TAG, "fail loadVideoParam==null");
            }
              // Logged even when loadVideoParam is null.
              Log.e(TAG, "load video error. msg=" + msg + "  error=" + throwable.getMessage() );
        }
    };

    @Override
    public void openVideo(final ADParam adParam) {
        final String codeId = adParam.getCode();
        // Read later by videoPlayAdCallback, which has no param of its own.
        openVideoParam = adParam;
        Log.d(TAG, "open id=" + adParam.getId());
        if (Vungle.canPlayAd(codeId)) {
            AdConfig ac = new AdConfig();
            ac.setBackButtonImmediatelyEnabled(false);
            ac.setOrdinal(1);
            ac.setTransitionAnimationEnabled(false);

            //user id ,and dialog to give user a reward when complete the video.
            Vungle.setIncentivizedFields("user", "Reward Video","if you want to get the reward,please complete this video", "keepwatching","close");


            // The incentivized fields set just above give the SDK the reward dialog shown when the
            // user tries to leave before the video ends.
            Vungle.playAd(codeId, ac, videoPlayAdCallback);

        } else {
            // Video not ready to be shown.
            Log.d(TAG, "video plaque fail");
            adParam.openFail();
        }
    }

    PlayAdCallback videoPlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            Log.d(TAG, "open video ,play start");
        }

        // Cases traced: clicked and completed gives openSuccess twice plus events 2 then 1;
        // completed only gives openSuccess and event 1; clicked but not completed gives
        // openSuccess and event 2; neither gives openFail and a toast. Every case ends with
        // setStatusClosed.
        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            if (openVideoParam!=null) {
                openVideoParam.setStatusLoadSuccess();
                if (wasCallToActionClicked) {
                    openVideoParam.onClicked();
                    Log.d(TAG, "video is clicked");
                    openVideoParam.openSuccess();
                    ADManager.getInstance().onADTJ(openVideoParam, 2, 1);
                }

                if (wasSuccessfulView) {
                    openVideoParam.openSuccess();
                    Log.d(TAG, "video is completed");
                    ADManager.getInstance().onADTJ(openVideoParam, 1, 1);
                } else {
                    if (!wasCallToActionClicked) {
                        openVideoParam.openFail();
                        Toast.makeText(mActivity, "Sorry, the video has not finished playing, so you can't get a reward.", Toast.LENGTH_SHORT).show();
                    }
                }

                openVideoParam.setStatusClosed();
                Log.d(TAG, "video close,paramId="+openVideoParam.getId());
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            // A play error reports openFail only; the status is not set to closed.
            if (openVideoParam!=null){
                openVideoParam.openFail();
            }
            Log.e(TAG, "video open error,msg="+throwable.getMessage());
        }
    };

    /**
     * Empty: the video closes from the SDK side, and its closed status is set in onAdEnd.
     */
    @Override
    public void closeVideo(ADParam adParam) {

    }
    //---------------------end-------Video-------------------

    @Override
    public void loadBanner(ADParam adParam) {

    }

    /**
     * The banner, offer-wall and splash methods are empty, so requests of these kinds get no
     * status change from this agent.
     */
    @Override
    public void openBanner(ADParam adParam) {

    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel with +0.5 before truncation; for
     * example 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    private int dip2px(float dpValue) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void closeBanner(ADParam adParam) {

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


}
