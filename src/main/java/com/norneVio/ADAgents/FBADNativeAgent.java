/*
 * Shows native ads from the Audience Network SDK in three slots: interstitials in a dialog,
 * banners, and message bars. Each ad is drawn into an inflated layout inside containers placed
 * over the activity. Interstitials and message bars must be loaded before they are opened. Their
 * load callbacks store the ready ad or view in a map keyed by the ADParam id, and the matching
 * open call takes it out, so each loaded item is shown at most once. Banners load and display in
 * one step from openBanner, which re-runs itself every 30 seconds through a Handler until
 * closeBanner. Results are reported on the ADParam and through ADManager.onADTJ.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.FBAD.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Splash, offer wall and video calls are empty here, so only interstitial, banner and message-bar
 * requests produce anything.
 */
public class FBADNativeAgent extends BaseADAgent {

    /**
     * Returned by getAgentName as this agent's identifier.
     */
    private final String agentName = "facebooknative";
    private final String TAG = "FBADNativeAgent";
    private final String testStr = "facebook-test-deviceId";
    private FrameLayout plaqueContainer;
    private Dialog plaqueDialog;
    /**
     * Ads whose load has succeeded, keyed by ADParam id. onAdLoaded fills it and openIntersitial
     * drains it.
     */
    private HashMap<Integer, NativeAd> plaqueMap = new HashMap<Integer, NativeAd>();
    /**
     * Bound to the looper of the thread that builds the agent; bannerRefreshRunnable runs on that
     * thread.
     */
    private Handler bannerRefreshHandler = new Handler();


    /**
     * readXml returns an empty string when it finds nothing, which fails the length check. Only an
     * id longer than 10 characters is registered as a test device.
     */
    @Override
    public boolean init(Activity _activity) {
        super.init(_activity);
        String testId = readXml();
        if (testId.length() > 10) {
            AdSettings.addTestDevice(testId);
        }
        onInitFinish();
        return true;
    }

    /**
     * The param is ignored; this call only starts the SDK for the activity.
     */
    @Override
    public void loadAdSource(final ADSourceParam param) {
        AudienceNetworkAds.initialize(mActivity);
    }

    @Override
    public void loadSplash(final ADParam adParam) {

    }

    @Override
    public void openSplash(final ADParam adParam) {

    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        // A new NativeAd is built for every load, so a second successful load with the same id
        // replaces the earlier map entry.
        final NativeAd plaqueNativeAd = new NativeAd(mActivity, adParam.getCode());
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            // In this class onADTJ takes 0 for load, 1 for open and 2 for click, then 1 for
            // success or 0 for failure; here it is a load failure.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native plaque Ad error,errorCode=" + adError);
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "Native plaque load success");
                // The ad goes into the map only once it has loaded, so openIntersitial finds
                // nothing for failed or still-pending loads.
                plaqueMap.put(adParam.getId(), plaqueNativeAd);
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam, 0, 1);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i(TAG, "Native plaque clicked");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i(TAG, "Native plaque impression");
            }

        };
        plaqueNativeAd.setAdListener(adListener);
        plaqueNativeAd.loadAd();
    }

    @Override
    public void openIntersitial(final ADParam adParam) {
        // The dialog is rebuilt on every open, before the ad lookup, so it exists even when no ad
        // is ready.
        createPlaqueDialog();

        NativeAd plaqueNativeAd = plaqueMap.get(adParam.getId());
        // Removing the entry makes each loaded ad usable for one open; opening the same id again
        // needs another load.
        plaqueMap.remove(adParam.getId());
        if (plaqueNativeAd == null)
            return;

        // Inflated with no parent because the view is added to plaqueContainer further down.
        NativeAdLayout view = (NativeAdLayout) mActivity.getLayoutInflater().inflate(R.layout.fb_native_plaque, null);
        TextView nativeAdTitle = view.findViewById(R.id.tv_tittle);
        if (plaqueNativeAd.getAdvertiserName() != null) {
            nativeAdTitle.setText(plaqueNativeAd.getAdvertiserName());
        }
        // Create a Native AdBody.
        TextView nativeAdBody = view.findViewById(R.id.tv_desc);
        if (plaqueNativeAd.getAdBodyText() != null) {
            nativeAdBody.setText(plaqueNativeAd.getAdBodyText());
        }
        //广告图
        ImageView adCoverImage = view.findViewById(R.id.resource_icon);
        MediaView nativeAdMedia = view.findViewById(R.id.native_ad_media);
        // The root layout is in the list as well, so a tap anywhere on the card counts as an ad
        // click, not only on the listed child views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adCoverImage);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(view);

        ImageView closeImg = view.findViewById(R.id.close);
        // The close button is the only user path out, because the dialog is not cancelable. It
        // hides the dialog, clears the container and cancels the dialog.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plaqueDialog.hide();
                plaqueContainer.removeAllViews();
                plaqueDialog.cancel();
                adParam.setStatusClosed();
            }
        });
        // The SDK needs the layout, media view, icon view and clickable views registered before
        // the ad is shown, or impressions and clicks are not tracked.
        plaqueNativeAd.registerViewForInteraction(view, nativeAdMedia, adCoverImage, clickableViews);
        // plaqueContainer is assigned only when the dialog window exists, so a missing window ends
        // in openFail.
        if (plaqueContainer != null) {
            plaqueDialog.show();
            plaqueContainer.addView(view);
            adParam.openSuccess();
            ADManager.getInstance().onADTJ(adParam, 1, 1);
        } else {
            adParam.openFail();
        }
    }

    /**
     * Hides the dialog and clears it but does not cancel it, unlike the close button. It acts only
     * once a container has been created.
     */
    @Override
    public void closeIntersitial(final ADParam adParam) {
        if (plaqueContainer != null) {
            plaqueDialog.hide();
            plaqueContainer.removeAllViews();
            adParam.setStatusClosed();
        }
    }

    @Override
    public void loadOfferWall(final ADParam adParam) {

    }

    @Override
    public void openOfferWall(final ADParam adParam) {

    }

    @Override
    public void loadVideo(final ADParam adParam) {

    }

    @Override
    public void openVideo(final ADParam adParam) {

    }

    @Override
    public void closeVideo(final ADParam adParam) {

    }

    /**
     * Builds a centered, wrap-content dialog whose content is a fresh FrameLayout. Each call
     * replaces both plaqueDialog and plaqueContainer.
     */
    private void createPlaqueDialog() {
        plaqueDialog = new Dialog(mActivity, R.style.FBNativeDialog);
        // Back presses and outside taps do not dismiss the dialog, so it closes only through the
        // close image or closeIntersitial.
        plaqueDialog.setCancelable(false);
        Window window = plaqueDialog.getWindow();

        if (window != null) {//非空判断
            // A null background lets the inflated ad layout supply the whole look of the dialog.
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
            window.setAttributes(lp);
            plaqueContainer = new FrameLayout(mActivity);
            window.setContentView(plaqueContainer);
        }
    }

    private FrameLayout mBannerContainer;
    private ADParam bannerParam;
    private ADParam reOpenBannerParam;
    /**
     * Reopens the last banner param, which posts this runnable again. This forms a repeating
     * refresh that only removeCallbacks in openBanner or closeBanner interrupts.
     */
    private Runnable bannerRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (reOpenBannerParam != null) {
                openBanner(reOpenBannerParam);
            }
        }
    };

    /**
     * Fetches nothing. It only makes sure a full-screen overlay container exists and reports
     * success right away; the real request happens in openBanner.
     */
    @Override
    public void loadBanner(final ADParam adParam) {
        if (mBannerContainer == null) {
            mBannerContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            mActivity.addContentView(mBannerContainer, lytp);
        }
        adParam.setStatusLoadSuccess();
    }


    /**
     * Cleared by closeBanner, so a banner load that finishes after closing is not attached.
     */
    private boolean canAddBanner = true;
    @Override
    public void openBanner(final ADParam adParam) {
        canAddBanner = true;
        bannerParam = adParam;
        reOpenBannerParam = adParam;
        // Removing before posting keeps at most one pending refresh. A refresh fires 30 * 1000 =
        // 30000 ms after the latest open.
        bannerRefreshHandler.removeCallbacks(bannerRefreshRunnable);
        bannerRefreshHandler.postDelayed(bannerRefreshRunnable, 30 * 1000);
        // Each open, including every refresh, requests a new ad. The previous banner stays on
        // screen until the new one loads.
        final NativeAd nativeBannerAd = new NativeAd(mActivity, adParam.getCode());
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native banner failed to load: " + adError.getErrorMessage());
                // Callbacks use the bannerParam field, which holds the most recent open, not
                // necessarily the param this request began with.
                bannerParam.openFail();
                ADManager.getInstance().onADTJ(bannerParam, 0, 0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ADManager.getInstance().onADTJ(bannerParam, 0, 1);
                Log.d(TAG, "Native banner load success!");
                // Unregister last ad
                nativeBannerAd.unregisterView();

                // Add the Ad view into the ad container.
                NativeAdLayout view = (NativeAdLayout) mActivity.getLayoutInflater().inflate(R.layout.fb_native_banner, null);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = view.findViewById(R.id.tv_tittle);
                if (nativeBannerAd.getAdvertiserName() != null) {
                    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                }
                // Create a Native AdBody.
                TextView nativeAdBody = view.findViewById(R.id.tv_desc);
                if (nativeBannerAd.getAdSocialContext() != null) {
                    nativeAdBody.setText(nativeBannerAd.getAdSocialContext());
                }

                // Create the AdIconView.
                AdIconView nativeIconView = view.findViewById(R.id.resource_icon);

                // Create the MediaView.
                MediaView nativeAdMedia = view.findViewById(R.id.native_ad_media);

                Button nativeAdCallToAction = view.findViewById(R.id.native_banner_call_to_action);
                if (nativeBannerAd.getAdCallToAction() != null) {
                    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                }

                // Only the call-to-action button is registered as clickable in the banner.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);

                ImageView closeImg = view.findViewById(R.id.close);
                // The close image removes only the views. The scheduled refresh still runs and can
                // put a new banner back.
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBannerContainer.removeAllViews();
                    }
                });

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each of x, y, width and height stays -1 when its value is empty. A non-numeric
                // value makes Integer.parseInt throw inside this callback.
                String x = bannerParam.getValue("x");

                int w_x = -1;
                if (x.length() > 0) {
                    w_x = Integer.parseInt(x);
                }
                String y = bannerParam.getValue("y");
                int w_y = -1;
                if (y.length() > 0) {
                    w_y = Integer.parseInt(y);
                }
                Log.d(TAG, "fb native banner,x=" + w_x + " y=" + w_y);
                // The left and top margins come from x and y. For example, x="20" and y="" give
                // margins of 20 and -1.
                params.setMargins(w_x, w_y, -1, -1);

                String widthStr = bannerParam.getValue("width");
                int width = -1;
                if (widthStr.length() > 0) {
                    width = Integer.parseInt(widthStr);
                }

                params.width = width;
                String heightStr = bannerParam.getValue("height");
                int height = -1;
                if (heightStr.length() > 0) {
                    height = Integer.parseInt(heightStr);
                }
                params.height = height;
                Log.d(TAG, "with=" + width + " height=" + height);
                // With all four values unset, the banner is placed at the bottom center of the
                // overlay.
                if (width == -1 && height == -1 && w_x == -1 && w_y == -1) {
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                }

                WindowManager wm = mActivity.getWindowManager();
                // An unset width becomes the full display width in pixels, for example 1080 on a
                // 1080-pixel-wide screen.
                if (params.width == -1) {
                    params.width = wm.getDefaultDisplay().getWidth();
                }
                if (params.height == -1) {
                    // An unset height becomes a dp-based strip: 45 dp in landscape, 50 dp in
                    // portrait. Any other orientation keeps -1.
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        //横屏
                        params.height = dip2px(45);
                    } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //竖屏
                        params.height = params.width / 7;
                        params.height = dip2px(50);
                    }
                }

                nativeBannerAd.registerViewForInteraction(
                        view,
                        nativeAdMedia,
                        nativeIconView,
                        clickableViews);

                // The view is added only while the container exists and closeBanner has not been
                // called since the last open. Any earlier banner is removed first.
                if (mBannerContainer != null && canAddBanner) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(view, params);
                    bannerParam.openSuccess();
                    ADManager.getInstance().onADTJ(bannerParam, 1, 1);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native banner clicked!");
                bannerParam.onClicked();
                ADManager.getInstance().onADTJ(bannerParam, 2, 1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native banner show!");
            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Stops the refresh and clears the banner. It also blocks late loads until the next openBanner
     * sets canAddBanner again.
     */
    @Override
    public void closeBanner(final ADParam adParam) {
        if (mBannerContainer != null) {
            bannerRefreshHandler.removeCallbacks(bannerRefreshRunnable);
            mBannerContainer.removeAllViews();
            canAddBanner = false;
        }
    }

    //消息条
    private FrameLayout mMsgContainer;
    /**
     * Views for loaded message ads, keyed by ADParam id. They are built in onAdLoaded and taken
     * out by openMsg.
     */
    private HashMap<Integer, View> msgMap = new HashMap<>();

    /**
     * Creates the full-screen message container once, then loads an ad and builds its view ahead
     * of time using the banner layout. Nothing appears until openMsg adds the stored view.
     */
    @Override
    public void loadMsg(final ADParam adParam) {
        if (mMsgContainer == null) {
            mMsgContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            mActivity.addContentView(mMsgContainer, lytp);
        }
        final NativeAd nativeMsgAd = new NativeAd(mActivity, adParam.getCode());
        NativeAdListener nativeMsgAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.i(TAG, "Msg media download success");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Msg failed to load: " + adError.getErrorMessage());
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "Msg load success");
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                nativeMsgAd.unregisterView();

                NativeAdLayout adView = (NativeAdLayout) mActivity.getLayoutInflater().inflate(R.layout.fb_native_banner, null);

                TextView nativeAdTitle = adView.findViewById(R.id.tv_tittle);
                if (nativeMsgAd.getAdvertiserName() != null) {
                    nativeAdTitle.setText(nativeMsgAd.getAdvertiserName());
                }

                TextView nativeAdSocialContext = adView.findViewById(R.id.tv_desc);
                if (nativeMsgAd.getAdSocialContext() != null) {
                    nativeAdSocialContext.setText(nativeMsgAd.getAdSocialContext());
                }

                AdIconView nativeIconView = adView.findViewById(R.id.resource_icon);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);

                Button nativeAdCallToAction = adView.findViewById(R.id.native_banner_call_to_action);
                if (nativeMsgAd.getAdCallToAction() != null) {
                    nativeAdCallToAction.setText(nativeMsgAd.getAdCallToAction());
                }

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);

                ImageView closeImg = adView.findViewById(R.id.close);
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adParam.setStatusClosed();
                        if (mMsgContainer != null)
                            mMsgContainer.removeAllViews();
                        Log.i(TAG, "Msg close");
                    }
                });
                nativeMsgAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeIconView,
                        clickableViews);
                // The view is stored only after it has been registered with the SDK, so openMsg
                // always receives a view that can track clicks.
                msgMap.put(adParam.getId(), adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i(TAG, "Msg clicked");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            // For message bars, the SDK impression is also reported as a successful open.
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i(TAG, "Msg show");
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }
        };
        nativeMsgAd.setAdListener(nativeMsgAdListener);
        nativeMsgAd.loadAd();
    }

    /**
     * Takes the stored view out so it is used once. Width and height left at -1 equal MATCH_PARENT
     * in LayoutParams, and no gravity is set, so placement depends on the margins alone.
     */
    @Override
    public void openMsg(final ADParam adParam) {
        View adView = msgMap.get(adParam.getId());
        msgMap.remove(adParam.getId());
        if (adView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            String x = adParam.getValue("x");

            int w_x = -1;
            if (x.length() > 0) {
                w_x = Integer.parseInt(x);
            }
            String y = adParam.getValue("y");
            int w_y = -1;
            if (y.length() > 0) {
                w_y = Integer.parseInt(y);
            }
            Log.d(TAG, "fb native banner,x=" + w_x + " y=" + w_y);
            params.setMargins(w_x, w_y, -1, -1);

            String widthStr = adParam.getValue("width");
            int width = -1;
            if (widthStr.length() > 0) {
                width = Integer.parseInt(widthStr);
            }

            params.width = width;
            String heightStr = adParam.getValue("height");
            int height = -1;
            if (heightStr.length() > 0) {
                height = Integer.parseInt(heightStr);
            }
            params.height = height;
            Log.d(TAG, "with=" + width + " height=" + height);
            if (mMsgContainer != null) {
                mMsgContainer.addView(adView, params);
                adParam.openSuccess();
            }
        }
    }

    /**
     * Removes every message view in the container without changing any ADParam status.
     */
    @Override
    public void closeMsg(final ADParam adParam) {
        mMsgContainer.removeAllViews();
    }

    @Override
    public String getAgentName() {
        return agentName;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 45 dp at density 2.0
     * gives 90.5, which becomes 90.
     */
    private int dip2px(float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A missing key appends null to the empty string, giving "null". Any exception, such as a
     * package lookup failure, is printed and leaves "".
     */
    public String getMetaData(String key) {
        String result = "";
        try {
            ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            result += info.metaData.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads TestFacebookAd.xml from the external storage root by walking pull-parser events. If
     * several testID elements appear, the last one wins. Any exception, including a missing file,
     * is printed and whatever was read so far is returned.
     */
    public String readXml() {
        String testId = "";
        try {
            File projectDir = Environment.getExternalStorageDirectory();
            File xmlFile = new File(projectDir, "TestFacebookAd.xml");
            FileInputStream fis = new FileInputStream(xmlFile);
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(fis, "utf-8");  //设置输入流 并指明编码方式
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        if ("testID".equals(nodeName)) {
                            // nextText leaves the parser on the element's END_TAG, so the
                            // following next() moves on past this element.
                            testId = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Log.i(TAG, "testId---" + testId);
                        break;
                    case XmlPullParser.TEXT:
                        break;

                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testId;
    }
}
