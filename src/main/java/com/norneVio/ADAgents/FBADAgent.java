/*
 * Adapts the Facebook Audience Network SDK to the BaseADAgent contract for banner, interstitial
 * and rewarded-video ads, while the splash and offer-wall hooks have empty bodies. Interstitials
 * and videos are created and loaded under their ADParam id, kept in a per-format map, and later
 * shown or destroyed by that id. Banners go into one bottom-anchored FrameLayout that loadBanner
 * creates, so loadBanner must run before an opened banner can be placed, and an opened banner
 * requests itself again every 30 seconds until closeBanner. Load, click, open and close events go
 * both to the ADParam and to ADManager.onADTJ, where this code passes (0,0) for load failure,
 * (0,1) for load success, (0,2) for a click, (1,1) for a shown ad and (1,0) for a failed open.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.FBAD.R;

import java.util.HashMap;

public class FBADAgent extends BaseADAgent {
	public static final String AGENTNAME = "facebook";
	private static final String TAG = "FBADAgent";
	/**
	 * Shared by every banner and null until loadBanner runs; openBanner's load callback adds a
	 * view only when it is non-null.
	 */
	private FrameLayout mBannerAdContainer = null;
	/**
	 * Keyed by ADParam id. openPlaqueRunnable removes an entry when it shows it, but
	 * closeIntersitial destroys the ad without removing its entry.
	 */
	private HashMap<Integer, InterstitialAd> mInterstitialAdMap = new HashMap<>();
	private HashMap<Integer, AdView> mBannerAdMap = new HashMap<>();
	private Handler openPlaqueHandler = new Handler();
	/**
	 * Posted by openIntersitial 10 ms after the pre-dialog is shown, and reads the id from
	 * plaqueOpenParam, which is the last param given to openIntersitial.
	 */
	private Runnable openPlaqueRunnable = new Runnable() {

		@Override
		public void run() {
			InterstitialAd interstitialAd = mInterstitialAdMap.get(plaqueOpenParam.getId());
			// Removing the entry means a loaded interstitial is shown at most once, and a second
			// open with the same id takes the failure branch.
			mInterstitialAdMap.remove(plaqueOpenParam.getId());
			if (interstitialAd != null) {
				interstitialAd.show();
			}else {
				plaqueOpenParam.openFail();
				ADManager.getInstance().onADTJ(plaqueOpenParam,1,0);
			}
		}
	};
	private Handler bannerRefreshHandler = new Handler();
	/**
	 * Opens the last banner param again, and that call schedules the next refresh, so banners keep
	 * refreshing until closeBanner removes the callback.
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
	 * Set false by closeBanner so that a banner whose load finishes after the close is not added
	 * to the container; openBanner sets it back to true.
	 */
	private boolean canAddBanner = true;
	private HashMap<Integer, RewardedVideoAd> videoMap = new HashMap<>();
	/**
	 * One flag for all rewarded ads. The completion callback sets it, and the close callback reads
	 * it and clears it.
	 */
	private boolean videoComplete = false;
	private ADParam reOpenBannerParam;
	private ADParam plaqueOpenParam;
	private Dialog preDialog;
	private RelativeLayout preRelative;
	@Override
	public boolean init(Activity activity) {
		super.init(activity);
		// Reports init as finished at once, because the SDK itself is initialized later in
		// loadAdSource.
		onInitFinish();
		return true;
	}

	@Override
	public void loadSplash(ADParam param) {

	}

	@Override
	public void openSplash(ADParam param) {

	}

	@Override
	public void loadBanner(final ADParam adParam) {
		if (mBannerAdContainer == null) {
			mBannerAdContainer = new FrameLayout(mActivity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			mActivity.addContentView(mBannerAdContainer, params);
		}
		// No request is made here. The actual banner ad is requested in openBanner.
		adParam.setStatusLoadSuccess();
	}

	@Override
	public void openBanner(final ADParam adParam) {
		canAddBanner = true;
		reOpenBannerParam = adParam;
		// Clearing any pending refresh before posting leaves only one scheduled: opening at 0 s
		// and again at 10 s gives a single refresh at 40 s.
		bannerRefreshHandler.removeCallbacks(bannerRefreshRunnable);
		bannerRefreshHandler.postDelayed(bannerRefreshRunnable,30000);
		String code = adParam.getCode();
		// A new AdView is made on each open. The old view stays visible until this one loads and
		// replaces it.
		final AdView adView = new AdView(mActivity, code, AdSize.BANNER_HEIGHT_50);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		adView.setLayoutParams(layoutParams);
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.i(TAG, "BannerNoAD，eCode=" + adError.getErrorCode());
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam, 0, 0);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				//统计，请求成功
				ADManager.getInstance().onADTJ(adParam, 0, 1);
				Log.i(TAG, "ONBannerReceive");
				if (mBannerAdContainer != null && canAddBanner) {
					// The cast holds because only AdViews are ever added to this container; old
					// views are destroyed before they are removed.
					for (int i = 0; i < mBannerAdContainer.getChildCount(); i++) {
						((AdView) mBannerAdContainer.getChildAt(i)).destroy();
					}
					mBannerAdContainer.removeAllViews();
					mBannerAdContainer.addView(adView);
					adParam.openSuccess();
					ADManager.getInstance().onADTJ(adParam, 1, 1);
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				//统计，点击
				adParam.onClicked();
				ADManager.getInstance().onADTJ(adParam, 0, 2);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d(TAG, "onLoggingImpression");
			}
		});
		adView.loadAd();
	}

	@Override
	public void closeBanner(ADParam adParam) {
		if (mBannerAdContainer != null) {
			bannerRefreshHandler.removeCallbacks(bannerRefreshRunnable);
			mBannerAdContainer.removeAllViews();
			canAddBanner = false;
		}
	}

	@Override
	public void loadIntersitial(final ADParam adParam) {
		final String code = adParam.getCode();
		// Putting the new ad under the same id replaces any earlier map entry for that id.
		InterstitialAd interstitialAd = new InterstitialAd(mActivity, code);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.i(TAG, "LoadInterstitialAd Fail:" + adError.getErrorMessage());
				adParam.setStatusLoadFail();
				//统计，请求失败
				ADManager.getInstance().onADTJ(adParam, 0, 0);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				adParam.setStatusLoadSuccess();
				//统计，请求成功
				ADManager.getInstance().onADTJ(adParam, 0, 1);
			}

			@Override
			public void onAdClicked(Ad ad) {
				//统计，点击
				Log.i(TAG, "ON InterstitialAD Clicked");
				adParam.onClicked();
				ADManager.getInstance().onADTJ(adParam, 0, 2);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d(TAG, "onLoggingImpression");
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.i(TAG, "ON InterstitialAD Opened");
				// 统计打开成功
				adParam.setStatusOpened();
				adParam.openSuccess();
				ADManager.getInstance().onADTJ(adParam, 1, 1);
				// Hides the pre-dialog once the interstitial is on screen.
				if (preDialog != null) {
					preDialog.cancel();
				}
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.i(TAG, "ON InterstitialAD Closed");
				adParam.setStatusClosed();
				if (preDialog != null) {
					preDialog.cancel();
				}
			}
		});
		interstitialAd.loadAd();
		mInterstitialAdMap.put(adParam.getId(), interstitialAd);
	}

	@Override
	public void openIntersitial(ADParam adParam) {
		plaqueOpenParam = adParam;
		// This is a full-screen overlay, and tapping it cancels the dialog.
		preRelative = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.pre_plaque, null);
		preRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preDialog != null) {
					preDialog.cancel();
				}
			}
		});
		preDialog = new Dialog(mActivity, R.style.FBNativeDialog);
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Sizes the dialog content to the display's pixel width and height so the overlay covers
		// the screen.
		preDialog.setContentView(preRelative, new ViewGroup.LayoutParams(width, height));
		preDialog.show();
		// The ad is shown 10 ms later, after the dialog has been asked to show.
		openPlaqueHandler.postDelayed(openPlaqueRunnable, 10);
	}

	@Override
	public void closeIntersitial(ADParam adParam) {
		// The destroyed ad is left in the map.
		InterstitialAd interstitialAd = mInterstitialAdMap.get(adParam.getId());
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}

	@Override
	public void loadOfferWall(ADParam adParam) {

	}

	@Override
	public void openOfferWall(ADParam adParam) {

	}


	@Override
	public void loadAdSource(ADSourceParam adSourceParam) {
		// SDK initialization happens here rather than in init.
		AudienceNetworkAds.initialize(mActivity);
	}

	@Override
	public void loadVideo(final ADParam adParam) {
		String code = adParam.getCode();
		RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(mActivity, code);
		rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e(TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam,0,0);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
				adParam.setStatusLoadSuccess();
				ADManager.getInstance().onADTJ(adParam,0,1);
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.d(TAG, "Rewarded video ad clicked!");
				adParam.onClicked();
				ADManager.getInstance().onADTJ(adParam,0,2);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d(TAG, "Rewarded video ad impression logged!");
			}

			@Override
			public void onRewardedVideoCompleted() {
				Log.d(TAG, "Rewarded video completed!");
				videoComplete = true;
			}

			@Override
			public void onRewardedVideoClosed() {
				Log.d(TAG, "Rewarded video ad closed!");
				// The open counts as a success only if the completion callback fired before the
				// close; otherwise openFail is reported. The status becomes closed in both cases.
				if (videoComplete) {
					adParam.openSuccess();
					adParam.setStatusOpened();
					ADManager.getInstance().onADTJ(adParam,1,1);
					videoComplete = false;
				}else {
					adParam.openFail();
				}
				adParam.setStatusClosed();
			}
		});
		rewardedVideoAd.loadAd();
		// openVideo takes the ad out of this map by the same id.
		videoMap.put(adParam.getId(),rewardedVideoAd);
	}

	@Override
	public void openVideo(ADParam adParam) {
		RewardedVideoAd rewardedVideoAd = videoMap.get(adParam.getId());
		// Removing the entry means each loaded video is shown once, and a repeat open with that id
		// reports failure with onADTJ(...,1,0).
		videoMap.remove(adParam.getId());
		if (rewardedVideoAd != null) {
			rewardedVideoAd.show();
		}else {
			adParam.openFail();
			ADManager.getInstance().onADTJ(adParam,1,0);
		}
	}

	@Override
	public void closeVideo(ADParam adParam) {
		RewardedVideoAd rewardedVideoAd = videoMap.get(adParam.getId());
		// The destroyed video stays in the map until openVideo removes it.
		if (rewardedVideoAd != null)
			rewardedVideoAd.destroy();
	}

	/**
	 * 获取当前代理的名字
	 */
	@Override
	public String getAgentName() {
		return AGENTNAME;
	}
}
