/*
 * Adapts AppLovin MAX interstitial, rewarded and banner ads to the GameAdListener interface used
 * by the game. initGameActivity keeps the activity weakly, starts the SDK, and its init callback
 * creates each ad unit. Every load and banner visibility change is posted as a message to one
 * main-looper Handler, so they run on the UI thread whichever thread calls in. Failed interstitial
 * and rewarded loads retry with exponential backoff, and closing or failing to display an ad
 * queues a fresh load. The rewarded outcome is collected in mBIsGetReward by the listener and
 * handed back through setRewardVedioReturn when the ad closes.
 */
package com.chen.ad.applovin;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.chen.GameConfig;
import com.chen.ad.common.GameAdListener;
import com.chen.ad.common.MyLog;
import com.chen.common.ResourceUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class AppLovinAd extends GameAdListener {
    /**
     * Held weakly so this object does not keep the activity alive; get() can return null once the
     * activity is gone, which initBanner and getBannerViewHeight check for.
     */
    protected WeakReference<Activity> mWkActivity = null;
    /**
     * Shared log tag for every message here, taken from the SDK class's simple name.
     */
    protected final String TAG = AppLovinSdk.class.getSimpleName();

    @Override
    public void initGameActivity(Activity activity) {
        // Stored before SDK init because the init callback builds the ad units from this activity.
        mWkActivity = new WeakReference<>(activity);
        try {
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(false);
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            MyLog.d(TAG, "initGameActivity");
            // Interstitial, rewarded and banner units are only created after the SDK reports
            // initialization, so the show methods return false until then.
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    MyLog.d(TAG, "onSdkInitialized success");
                    initInterstitial();
                    initRewardVedio();
                    initBanner();
                }
            });
        }catch (Exception error){
            error.printStackTrace();
        }
    }

    @Override
    public void initApplication(Application application) {

    }

    //region 插屏广告
    private  MaxInterstitialAd            mMaxInterstitialAd;
    private static final int MESSAGE_MAX_LOAD_BANNER = 601;
    private static final int MESSAGE_MAX_BANNER_HIDE = 602;
    private static final int MESSAGE_MAX_LOAD_INTERSTITIAL = 605;
    private static final int MESSAGE_MAX_LOAD_REWARDVEDIO = 606;
    /**
     * Runs on the main looper and dispatches on msg.what; for the banner hide message, arg1 of 1
     * means hide and any other value means show.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_MAX_LOAD_BANNER){
                handleBannerLoad();
            }else if (msg.what == MESSAGE_MAX_BANNER_HIDE){
                boolean bIsHide = (msg.arg1 == 1)? true:false;
                handleHideBanner(bIsHide);
            }else if (msg.what == MESSAGE_MAX_LOAD_INTERSTITIAL){
                if (mMaxInterstitialAd != null)
                    mMaxInterstitialAd.loadAd();
            }else if (msg.what == MESSAGE_MAX_LOAD_REWARDVEDIO){
                if (mMaxRewardedAd != null)
                mMaxRewardedAd.loadAd();
            }
        }
    };
    @Override
    protected void initInterstitial() {
        MyLog.d(TAG, "MaxInterstitialAd initInterstitial");
        mMaxInterstitialAd = new MaxInterstitialAd(AppLovinInfo.getInterstitialUnityID(), mWkActivity.get());
        mMaxInterstitialAd.setListener(mMaxAdListener);
        // The first interstitial load is queued 300 ms later on the main thread rather than run
        // inline.
        loadInterstitialAd(300);
    }
    /**
     * Counts consecutive interstitial load failures; it sets the backoff delay and resets on a
     * successful load.
     */
    int mInterstitialRetryAttempt = 0;
    protected MaxAdListener mMaxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded( final MaxAd ad )
        {
            MyLog.d(TAG, "MaxInterstitialAd onAdLoaded Interstitial");
            // Reset so the next failure's backoff starts again at 2 seconds.
            mInterstitialRetryAttempt = 0;
        }

        @Override
        public void onAdDisplayed( final MaxAd ad )
        {
            MyLog.d(TAG, "MaxInterstitialAd onAdDisplayed Interstitial");
        }

        @Override
        public void onAdHidden( final MaxAd ad )
        {
            MyLog.d(TAG, "MaxInterstitialAd onAdHidden Interstitial");
            // Reloads as soon as the ad closes so the next showInterstitial can find a ready ad.
            loadInterstitialAd(0);
        }

        @Override
        public void onAdClicked( final MaxAd ad )
        {
            MyLog.d(TAG, "MaxInterstitialAd onAdClicked Interstitial");

        }

        @Override
        public void onAdLoadFailed( final String adUnitId, final MaxError error )
        {
            MyLog.d(TAG, "MaxInterstitialAd onAdLoadFailed Interstitial: adUnitId=" + adUnitId + "，error=" + error.toString());

            mInterstitialRetryAttempt++;
            // Waits 2^attempt seconds: first failure 2000 ms, second 4000 ms, third 8000 ms, with
            // no upper bound.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, mInterstitialRetryAttempt ) );
            loadInterstitialAd(delayMillis);
        }

        @Override
        public void onAdDisplayFailed( final MaxAd ad, final MaxError error )
        {
            MyLog.d(TAG, "MaxInterstitialAd onAdDisplayFailed Interstitial: errorCode=" + error);
            // Reloads right away without counting a retry attempt.
            loadInterstitialAd(0);
        }
    };

    @Override
    public boolean showInterstitial(int nID) {
        MyLog.d(TAG, "MaxInterstitialAd showInterstitial nID=" + nID);
        if (mMaxInterstitialAd == null) {
            MyLog.d(TAG, "MaxInterstitialAd showInterstitial mMaxInterstitialAd == null");
            return false;
        }
        MyLog.d(TAG, "MaxInterstitialAd showInterstitial before");
        // The listener is set again before each show.
        mMaxInterstitialAd.setListener(mMaxAdListener);
        // Returns false without queuing a load; the retry and reload paths keep the ad loading.
        if (!mMaxInterstitialAd.isReady()) {
            MyLog.d(TAG, "MaxInterstitialAd showInterstitial isReady is false");
            return false;
        }

        MyLog.d(TAG, "MaxInterstitialAd showInterstitial");
        mMaxInterstitialAd.showAd();
        return true;
    }

    protected void loadInterstitialAd(long nDelayTime){
        // Each call queues its own message, so several pending messages each trigger a separate
        // loadAd.
        handler.sendEmptyMessageDelayed(MESSAGE_MAX_LOAD_INTERSTITIAL,nDelayTime);
    }
    //endregion

    //region 激励广告
    private MaxRewardedAd mMaxRewardedAd;
    /**
     * Set true only by onUserRewarded, cleared in showRewardVedio before each show, and read in
     * onAdHidden.
     */
    protected boolean mBIsGetReward = false;
    /**
     * Consecutive rewarded load failures; drives the same backoff as the interstitial counter.
     */
    protected int mRewardVedioRetryAttempt = 0;
    protected MaxRewardedAdListener mMaxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {
            MyLog.d(TAG, "MaxRewardedAd onRewardedVideoStarted Reward");
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
            MyLog.d(TAG, "MaxRewardedAd onRewardedVideoCompleted Reward");
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            MyLog.d(TAG, "onUserRewarded Reward");
            mBIsGetReward = true;
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            MyLog.d(TAG, "MaxRewardedAd onAdLoaded Reward");
            // Reset so a later failure's backoff starts again at 2 seconds.
            mRewardVedioRetryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(String adUnityID, MaxError maxError) {
            MyLog.d(TAG, "MaxRewardedAd onAdLoadFailed Reward UnityId=" + adUnityID + ", errorCode=" + maxError.toString());

            mRewardVedioRetryAttempt++;
            // Same 2^attempt second backoff: 2000, 4000, 8000 ms and so on.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, mRewardVedioRetryAttempt ) );
            loadRewardVedio(delayMillis);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            MyLog.d(TAG, "MaxRewardedAd onAdDisplayed Reward");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            MyLog.d(TAG, "MaxRewardedAd onAdHidden Reward");
            loadRewardVedio(0);
            // Reports whether the user earned the reward. A user who closes early gets false. If
            // display fails, onAdHidden is not reached; onAdDisplayFailed reports false instead.
            setRewardVedioReturn(mBIsGetReward);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            MyLog.d(TAG, "MaxRewardedAd onAdClicked Reward");
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            MyLog.d(TAG, "MaxRewardedAd onAdDisplayFailed Reward: errorCode" + maxError.toString());
            // A fresh load is queued and the game is told no reward was earned, since onAdHidden
            // is not reached on this path.
            loadRewardVedio(0);
            setRewardVedioReturn(false);
        }
    };

    @Override
    protected void initRewardVedio() {
        MyLog.d(TAG, "MaxRewardedAd initRewardVedio");
        mMaxRewardedAd = MaxRewardedAd.getInstance(AppLovinInfo.getRewardVedioUnityID(), mWkActivity.get());
        mMaxRewardedAd.setListener(mMaxRewardedAdListener);
        // The first rewarded load is queued 500 ms later on the main thread.
        loadRewardVedio(500);
    }

    protected void loadRewardVedio(long nDelayTime){
        MyLog.d(TAG, "MaxRewardedAd loadRewardVedio nDelayTime=" + nDelayTime);
        handler.sendEmptyMessageDelayed(MESSAGE_MAX_LOAD_REWARDVEDIO,nDelayTime);
    }

    @Override
    public boolean showRewardVedio() {
        MyLog.d(TAG, "MaxRewardedAd showRewardVedio");
        if (mMaxRewardedAd == null) {
            MyLog.d(TAG, "MaxRewardedAd showRewardVedio mMaxRewardedAd == null");
            return false;
        }
        MyLog.d(TAG, "MaxRewardedAd showRewardVedio before");
        if (!mMaxRewardedAd.isReady()) {
            MyLog.d(TAG, "MaxRewardedAd showRewardVedio not isReady");
            return false;
        }
        MyLog.d(TAG, "MaxRewardedAd showRewardVedio");
        // Cleared before showing so a reward from an earlier view is not reported for this one.
        mBIsGetReward = false;
        mMaxRewardedAd.showAd();
        return true;
    }
    //endregion

    //region 条幅广告
    private AdView mBannerAdView = null;
    private MaxAdView mMaxBannerAdView = null;
    protected RelativeLayout mBannerLayout = null;
    /**
     * Pixel height from the banner_height dimension, set only in initBanner; 0 until then.
     */
    private int mBannerHeight = 0;
    /**
     * Starts true, so the banner is created hidden until hideBanner(false) is called;
     * handleHideBanner stores requests made before the banner exists and initBanner applies them.
     */
    protected boolean mIsHideBanner = true;
    @Override
    protected void initBanner() {
        Activity activity = null;
        if (mWkActivity != null) activity = mWkActivity.get();
        if (activity == null) return;
        // The MAX banner is built only when the config selects AppLovin as the banner platform;
        // otherwise the banner fields stay null.
        if (GameConfig.AdConfigInfo.mShowBannerPlatm == GameConfig.AdConfigInfo.AD_PLATM_ID.ID_APPLOVIN_AD) {
            MyLog.d(TAG, "mMaxBannerAdView initBanner");
            mMaxBannerAdView = new MaxAdView(AppLovinInfo.getBannerViewUnityID(), activity);
            mMaxBannerAdView.setListener(maxAdViewAdListener);
            int dimenId = ResourceUtil.getDimenId(activity, "banner_height");
            mBannerHeight = activity.getResources().getDimensionPixelSize(dimenId);
            MyLog.d(TAG, "mMaxBannerAdView initBanner mBannerHeight=" + mBannerHeight);

            // A full-screen RelativeLayout is added over the activity content, with the banner
            // pinned to its bottom at full width and the configured height.
            mBannerLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBannerLayout.addView(mMaxBannerAdView, params);

            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(mBannerLayout, bannerParams);

            // The ad loads even while the layout is GONE, so it can be ready when shown.
            mMaxBannerAdView.loadAd();
            if (mIsHideBanner == true) {
                mBannerLayout.setVisibility(View.GONE);
            } else {
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Computes the AdMob anchored adaptive banner size for the current orientation from the screen
     * width.
     */
    private AdSize getBannerAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    public boolean loadBanner(int nAdWidth, int nAdHeight) {
        // Always reports false; banner loading happens in initBanner instead.
        return false;
    }

    /**
     * Queues a banner load on the main thread after the given delay.
     */
    protected void loadBannerAds(int nDelayTime){
        handler.sendEmptyMessageDelayed(MESSAGE_MAX_LOAD_BANNER,nDelayTime);
    }

    /**
     * Uses mBannerAdView with a fresh AdRequest when set, otherwise reloads the MAX banner; with
     * neither present it does nothing.
     */
    protected void handleBannerLoad(){
        if (mBannerAdView != null) {
            MyLog.d(TAG,"mGoogleAdmob handleBannerLoad mBannerAdView");
            AdRequest adRequest = new AdRequest.Builder().build();
            mBannerAdView.loadAd(adRequest);
        }else if (mMaxBannerAdView != null){
            MyLog.d(TAG,"mGoogleAdmob handleBannerLoad mMaxBannerAdView");
            mMaxBannerAdView.loadAd();
        }
    }

    MaxAdViewAdListener maxAdViewAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd maxAd) {
            MyLog.d(TAG, "onAdExpanded Banner");
        }

        @Override
        public void onAdCollapsed(MaxAd maxAd) {
            MyLog.d(TAG, "onAdCollapsed Banner");
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            MyLog.d(TAG, "onAdLoaded Banner");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            MyLog.d(TAG, "onAdLoadFailed Banner: adUnitId=" + adUnitId + ",errorCode=" + maxError.toString());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            MyLog.d(TAG, "onAdDisplayed Banner");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            MyLog.d(TAG, "onAdHidden Banner");
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            MyLog.d(TAG, "onAdClicked Banner");
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            MyLog.d(TAG, "onAdDisplayFailed: Banner errorCode=" + maxError.toString());
        }
    };

    AdListener mBannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            MyLog.d(TAG, "Banner onAdLoaded");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            MyLog.d(TAG, "Banner onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            MyLog.d(TAG, "Banner onAdFailedToLoad error=" + loadAdError.toString());
            // A network error is not retried; other failures retry after a delay
            if (loadAdError.getCode() != AdRequest.ERROR_CODE_NETWORK_ERROR) {
                loadBannerAds(3000);
            }
        }
    };

    @Override
    public void hideBanner(final boolean bIsHide) {
        // Posted rather than applied directly so the view change happens on the main thread; arg1
        // 1 means hide, -1 means show.
        Message message = handler.obtainMessage(MESSAGE_MAX_BANNER_HIDE);
        message.arg1 = (bIsHide == true)? 1:-1;
        handler.sendMessage(message);
    }

    protected void handleHideBanner(boolean bIsHide){
        // Saved first so initBanner can apply the requested state if the banner is created later.
        mIsHideBanner = bIsHide;
        if (mMaxBannerAdView != null) {
            if (bIsHide == true) {
                mBannerLayout.setVisibility(View.GONE);
            } else {
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        }else if (mBannerAdView != null) {
            if (bIsHide == true) {
                mBannerAdView.setVisibility(View.GONE);
            } else {
                mBannerAdView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getBannerViewHeight() {
        // Once a banner view exists, the cached height is returned.
        if (mMaxBannerAdView != null || mBannerAdView != null){
            return mBannerHeight;
        }
        Activity activity = null;
        if (mWkActivity != null) activity = mWkActivity.get();
        if (activity == null) {
            return mBannerHeight;
        }

        // Before any banner exists the height is estimated from the config: the banner_height
        // dimension for AppLovin, or the adaptive anchored height for AdMob; other platforms fall
        // back to the cached value.
        if (GameConfig.AdConfigInfo.mShowBannerPlatm == GameConfig.AdConfigInfo.AD_PLATM_ID.ID_APPLOVIN_AD){
            int dimenId = ResourceUtil.getDimenId(activity, "banner_height");
            return activity.getResources().getDimensionPixelSize(dimenId);
        }else if (GameConfig.AdConfigInfo.mShowBannerPlatm == GameConfig.AdConfigInfo.AD_PLATM_ID.ID_GOOGLEADMOB_AD){
            AdSize adSize = getBannerAdSize(activity);
            return adSize.getHeightInPixels(activity);
        }
        return mBannerHeight;
    }
    //endregion

    @Override
    public boolean getIsCanShowBanner() {
        // Always true, whether or not the banner has been created.
        return true;
    }
}
