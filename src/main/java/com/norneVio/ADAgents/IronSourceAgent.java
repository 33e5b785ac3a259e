/*
 * Connects the ironSource mediation SDK to the BaseADAgent contract for interstitial, rewarded
 * video and banner ads, and reports each outcome through ADParam status calls and
 * ADManager.onADTJ. loadAdSource starts the SDK and then repeats any interstitial or video load
 * asked for earlier, because the load methods save their ADParam in fields before anything else.
 * The flags canLoadPlaque and canLoadVideo control reloading: they turn false once an ad is ready
 * and true again on close or failure, where the listeners start a new load. The SDK keeps one
 * listener per ad type, so the latest load call decides which ADParam the load callbacks report
 * on. Banners are rebuilt every 30 seconds by a handler until closeBanner cancels it.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import java.io.File;

public class IronSourceAgent extends BaseADAgent {
    private final String AgentName = "irons";
    private String TAG = "IronSourceAgent";
    private FrameLayout bannerContainer;

    /**
     * True while a new interstitial load may start. It is cleared when an ad becomes ready and set
     * again after a close or a failed show.
     */
    private boolean canLoadPlaque = true;
    private boolean canLoadVideo = true;
    /**
     * Set by the reward callback. On close it is read and cleared to choose between openSuccess
     * and openFail.
     */
    private boolean videoComplete;
    private ADParam plaqueOpenParam;
    private ADParam videoOpenParam;
    /**
     * The last load requests are kept so that loadAdSource and the close callbacks can load again
     * with the same ADParam.
     */
    private ADParam loadPlaqueParam;
    private ADParam videoLoadParam;
    /**
     * Full-screen overlay shown just before an interstitial. It is cancelled when the ad opens,
     * when showing fails, or when the user taps it.
     */
    private Dialog dialog;
    private ADParam bannerParam;

    private IronSourceBannerLayout bannerView;
    private RelativeLayout preRelative;
    /**
     * Posting openPlaqueRunnable with no delay runs showInterstitial as a later message on this
     * handler's looper, so it runs after dialog.show has returned.
     */
    private Handler openPlaqueHandler = new Handler();
    private Runnable openPlaqueRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG,"showInterstitial");
            IronSource.showInterstitial();
        }
    };

    /**
     * closeBanner clears this so that a banner finishing its load after close is not attached.
     * openBanner sets it again.
     */
    private boolean canAddBanner=true;
    private Handler bannerRefreshHandler = new Handler();
    // Periodically reopens the banner while it is shown
    private Runnable bannerRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // bannerParam stays null until the first openBanner. Each openBanner schedules this
            // runnable again, so refreshing continues until closeBanner removes it.
            if(bannerParam!=null){
                openBanner(bannerParam);
            }

        }
    };

    @Override
    public String getAgentName() {
        return AgentName;
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // Reports initialisation as finished straight away. The SDK itself is only started in
        // loadAdSource.
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        String appId = adSourceParam.getAppId();
        // When a marker file exists in the external storage root, integration validation runs and
        // a fixed test key replaces the app id.
        File externalFile = new File(Environment.getExternalStorageDirectory(), "TestIronSource.xml");
        if (externalFile.exists()){
            IntegrationHelper.validateIntegration(mActivity);
            appId = "YOUR_IRONSOURCE_TEST_APP_KEY";
        }

        //set the user ID
        IronSource.setUserId(IronSource.getAdvertiserId(mActivity));
        IronSource.init(mActivity, appId, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO,IronSource.AD_UNIT.BANNER);
        Log.i(TAG,"inited");
        // Runs loads that were requested before the SDK was started. These fields are still null
        // if none were requested.
        if (loadPlaqueParam != null) {
            loadIntersitial(loadPlaqueParam);
        }
        if(videoLoadParam!=null){
            loadVideo(videoLoadParam);
        }
    }
    @Override
    public void loadSplash(ADParam splashLoadParam) {

    }

    @Override
    public void openSplash(ADParam splashOpenParam) {

    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        // The request is saved before the flag check. A blocked request therefore still becomes
        // the one reloaded on close and by loadAdSource.
        this.loadPlaqueParam = adParam;
        Log.i(TAG, "loadIntersitial,id=" + adParam.getId());
        if (canLoadPlaque) {
            // The listener is replaced on every permitted load. Load results go to the captured
            // adParam, while show, close and click states go to plaqueOpenParam, which
            // openIntersitial sets.
            IronSource.setInterstitialListener(new InterstitialListener() {
                /**
                 *
                 * Invoked when Interstitial Ad is ready to be shown after load function was called.
                 */
                public void onInterstitialAdReady() {
                    adParam.setStatusLoadSuccess();
                    Log.i(TAG, "plaque load success,id="+adParam.getId());
                    ADManager.getInstance().onADTJ(adParam,0,1);
                    // Further loads are blocked until this ad is closed or fails to show.
                    canLoadPlaque = false;
                }

                /** Invoked when the Interstitial Ad fails to load.
                 * @param error - A IronSourceError Object which represents the reason of
                 *              InterstitialAd's load failure.
                 */
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    Log.e(TAG, "load plaque fail,id=" + adParam.getId() + ",error=" + error.getErrorMessage());
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam,0,0);
                    canLoadPlaque = true;
                }
                /**
                 * Invoked when the Interstitial Ad Unit has opened, and user left the application
                 * screen.
                 * This is the impression indication.
                 */
                public void onInterstitialAdOpened() {
                    // The overlay is removed on the UI thread once the ad itself has opened.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
                }

                /*
                * Invoked when the Interstitial is Closed.
                */
                public void onInterstitialAdClosed() {
                    if(plaqueOpenParam!=null){
                        plaqueOpenParam.setStatusClosed();
                        Log.i(TAG,"plaque closed,id="+plaqueOpenParam.getId());
                        loadIntersitial(loadPlaqueParam);
                    }
                    // Clears the block and loads the next interstitial so one is ready for the
                    // next open.
                    canLoadPlaque=true;
                    loadIntersitial(loadPlaqueParam);
                }

                /**
                 * Invoked when the ad was opened and shown successfully.
                 */
                public void onInterstitialAdShowSucceeded() {
                    if (plaqueOpenParam != null) {
                        plaqueOpenParam.openSuccess();
                        Log.i(TAG,"plaque show success,id="+plaqueOpenParam.getId());
                        // Unlike the status call above, the statistic is reported against the load
                        // request adParam, not plaqueOpenParam.
                        ADManager.getInstance().onADTJ(adParam,1,1);
                    }
                }

                /** Invoked when the ad fails to show.
                 * @param error - A IronSourceError Object which represents the reason of showInterstitial failure.
                 */
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    if (plaqueOpenParam != null) {
                        plaqueOpenParam.openFail();
                        Log.e(TAG,"plaque show fail,id="+plaqueOpenParam.getId()+",error="+error.getErrorMessage());
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
                    canLoadPlaque = true;
                }

                /**
                 * Invoked when end user clicked on the interstitial ad.
                 */
                public void onInterstitialAdClicked() {
                    if(plaqueOpenParam!=null){
                        plaqueOpenParam.onClicked();
                        Log.i(TAG,"plaque clicked,id="+plaqueOpenParam.getId());
                        ADManager.getInstance().onADTJ(adParam,2,1);
                    }
                }
            });
           IronSource.loadInterstitial();
        } else {
            Log.i(TAG, "Can not load plaque.");
        }
    }

    @Override
    public void closeIntersitial(ADParam plaqueCloseParam) {

    }

    @Override
    public void closeBanner(ADParam bannerCloseParam) {
        // The periodic refresh is stopped first, so it cannot build a new banner after close.
        if (bannerRefreshHandler != null && bannerRefreshRunnable != null) {
            bannerRefreshHandler.removeCallbacks(bannerRefreshRunnable);
        }
        if (bannerContainer != null) {
            // A load still in progress will see this flag in onBannerAdLoaded and will not attach
            // its view.
            canAddBanner=false;
            Log.i(TAG, "closeBanner");
            bannerCloseParam.setStatusClosed();

            if (bannerView != null) {
                // The view is detached from its parent before the SDK destroys it.
                ViewGroup parent  = (ViewGroup) bannerView.getParent();
                if (parent  != null) {
                    parent .removeView(bannerView);
                }
                IronSource.destroyBanner(bannerView);
            }
            bannerContainer.removeAllViews();
        }
    }

    @Override
    public void loadVideo(ADParam videoLoadParam) {
        this.videoLoadParam=videoLoadParam;
        Log.i(TAG,"loadVideo,id="+videoLoadParam.getId());
        // The request is saved even when a video is already marked ready, and the method then
        // returns early.
        if(!canLoadVideo) return;
        // The result is decided at once from SDK availability, not from a load callback. If no
        // video is available, the request is marked failed and stays loadable.
        if (IronSource.isRewardedVideoAvailable()) {
            videoLoadParam.setStatusLoadSuccess();
            ADManager.getInstance().onADTJ(videoLoadParam,0,1);
            Log.i(TAG, "load video success,id="+videoLoadParam.getId());
            canLoadVideo=false;
        } else {
            Log.e(TAG, "load video fail,id=" + videoLoadParam.getId());
            videoLoadParam.setStatusLoadFail();
            canLoadVideo = true;
            ADManager.getInstance().onADTJ(videoLoadParam,0,0);
        }
        // The listener is registered again on every call that gets past the flag check, including
        // the reload made from onRewardedVideoAdClosed.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             * Your Activity will lose focus. Please avoid performing heavy
             * tasks till the video ad will be closed.
             */
            @Override
            public void onRewardedVideoAdOpened() {
            }

            /*
             * Invoked when the RewardedVideo ad view is about to be closed.
             * Your activity will now regain its focus.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                if (videoOpenParam != null) {
                    // A video counts as watched only if onRewardedVideoAdRewarded came before
                    // close. For example, a user who closes early triggers openFail.
                    if (videoComplete) {
                        videoOpenParam.openSuccess();
                        ADManager.getInstance().onADTJ(videoOpenParam,1,1);
                        videoComplete = false;
                        Log.i(TAG, "Video close and rewarded,id=" + videoOpenParam.getId());
                    } else {
                        videoOpenParam.openFail();
                        Log.e(TAG, "Video close with not completed,id=" + videoOpenParam.getId());
                    }
                    videoOpenParam.setStatusClosed();
                }
                canLoadVideo = true;
                // With canLoadVideo reset, this call checks availability again for the last saved
                // load request.
                loadVideo(IronSourceAgent.this.videoLoadParam);
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param available - value will change to true when rewarded videos are available.
             *                  You can then show the video by calling showRewardedVideo().
             *                  Value will change to false when no videos are available.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             * If using server-to-server callbacks you may ignore this events and wait for
             * the callback from the ironSource server.
             *
             * @param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Read and cleared in onRewardedVideoAdClosed.
                videoComplete = true;
            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.i(TAG, "onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                Log.e(TAG, "id=" + videoOpenParam.getId() + "video open error :" + error.getErrorMessage());
                if (videoOpenParam != null) {
                    videoOpenParam.openFail();
                }
                // Allows the next loadVideo to check availability again.
                canLoadVideo = true;
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if(videoOpenParam!=null){
                    videoOpenParam.onClicked();
                    Log.i(TAG,"Video clicked,id="+videoOpenParam.getId());
                    ADManager.getInstance().onADTJ(videoOpenParam,2,1);
                }
            }
        });
    }

    @Override
    public void closeVideo(ADParam videoCloseParam) {

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        IronSource.onResume(mActivity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        IronSource.onPause(mActivity);
    }

    @Override
    public void loadOfferWall(ADParam offerWallLoadParam) {

    }

    @Override
    public void openOfferWall(ADParam offerWallOpenParam) {

    }

    @Override
    public void openIntersitial(ADParam plaqueOpenParam) {
        this.plaqueOpenParam = plaqueOpenParam;
        // If an ad is ready, a screen-sized overlay is shown and showInterstitial is posted.
        // Otherwise the open fails and any leftover overlay is cancelled.
        if (IronSource.isInterstitialReady()) {
            preRelative = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.pre_plaque, null);
            preRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
            dialog = new Dialog(mActivity, R.style.GoogleNativeDialog);
            int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
            // The overlay is sized in pixels to the full display metrics, for example 1080 x 1920.
            dialog.setContentView(preRelative, new ViewGroup.LayoutParams(screenWidth, screenHeight));
            dialog.show();
            Log.i(TAG, "Interstitial is ready");
            openPlaqueHandler.postDelayed(openPlaqueRunnable, 0);
        } else {
            plaqueOpenParam.openFail();
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    @Override
    public void loadBanner(ADParam bannerParam) {
        // The container is created once, added over the activity content at the bottom centre, and
        // reused by later banners.
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            mActivity.addContentView(bannerContainer, adParams);
        }
        // Load is marked successful without contacting the SDK. The real banner request happens in
        // openBanner.
        bannerParam.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam adParam) {
        Log.i(TAG, "openBanner");
        bannerParam=adParam;
        // Removing before posting leaves only one refresh pending. Each open, including one
        // started by the refresh, schedules the next one 30000 ms later.
        bannerRefreshHandler.removeCallbacks(bannerRefreshRunnable);
        bannerRefreshHandler.postDelayed(bannerRefreshRunnable, 30000);
        canAddBanner=true;
        // The previous banner is destroyed before a new 320 x 50 banner is created, so only one
        // exists at a time.
        if (bannerView != null) {
            IronSource.destroyBanner(bannerView);
        }
        bannerView = IronSource.createBanner(mActivity, new ISBannerSize(320, 50));
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                Log.i(TAG, "Banner load success");
                ADManager.getInstance().onADTJ(adParam,0,1);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The view is attached only if the container exists and closeBanner has not run
                // since this banner was opened.
                if (bannerContainer != null&&canAddBanner) {
                    // The container is cleared and the view detached from any parent, because
                    // addView on a view that already has a parent throws an exception.
                    bannerContainer.removeAllViews();
                    ViewGroup parent  = (ViewGroup) bannerView.getParent();
                    if (parent  != null) {
                        parent .removeView(bannerView);
                    }

                    bannerContainer.addView(bannerView, 0, adParams);
                    adParam.openSuccess();
                    ADManager.getInstance().onADTJ(adParam,1,1);
                    Log.i(TAG, "Banner open success");
                } else {
                    Log.i(TAG, "Banner open failed");
                }
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                Log.e(TAG, "Banner load failed,errorCode=" + error.getErrorCode() + ",Msg=" + error.getErrorMessage());
                ADManager.getInstance().onADTJ(adParam,0,0);
            }

            @Override
            public void onBannerAdClicked() {
                Log.i(TAG, "Banner clicked");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onBannerAdScreenPresented() {
                Log.i(TAG, "Banner Presented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                adParam.setStatusClosed();
                Log.i(TAG, "Banner onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                adParam.setStatusClosed();
            }
        });

        // The ad code is passed as the placement name for this banner request.
        IronSource.loadBanner(bannerView,adParam.getCode());
    }

    @Override
    public void openVideo(ADParam videoOpenParam) {
        this.videoOpenParam = videoOpenParam;
        Log.i(TAG, "openVideo,id=" + videoOpenParam.getId());
        // Shows only when the SDK reports a video available. Otherwise the open fails at once, and
        // the listener set in loadVideo handles the outcome of a video that is shown.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            videoOpenParam.openFail();
            Log.i(TAG, "Video open fail,video is not ready");
        }
    }
}
