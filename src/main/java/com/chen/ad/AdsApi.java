/*
 * Exposes static entry points that native code can call to drive ads and a few app screens. The ad
 * calls each pass a fixed network ID to the AdManager singleton and return its result on the
 * calling thread. The link, mail, loading-bar and dialog calls instead post a Runnable to the main
 * looper and return at once. Results flow back to native code through two native methods. One
 * returns the result of a reward video. The other runs a numbered callback on the main thread.
 */
package com.chen.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chen.ad.AdManager.AD_Platm_ID;
import com.chen.common.CommonInfo;

public class AdsApi {
	
	/**
	 * Log tag for the Log.d calls below.
	 */
	protected static final String TAG = "AdsApi";
	//======================= main UI thread ===============================
	public static native void nativeOnMainUIThread(final int nId, final boolean bIsParmas);
	/**
	 * Returns before the callback runs: the Runnable is queued on the main looper and calls
	 * nativeOnMainUIThread there later with the captured nId and bIsParmas values. Every call
	 * builds its own Handler, but all of them feed the same main-thread queue. Two posts from one
	 * thread therefore run in the order they were posted.
	 */
	public static void runOnUIMainThread(final int nId, final boolean bIsParmas) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				nativeOnMainUIThread(nId, bIsParmas);
			}
		});
	}
	//======================== reward video ================================
	public static native void nativePlayRewardResult(boolean bIsSuc);
	
	//========================== google ========================================
	public static void hideBannerAd_Google(boolean bIsHide) {
		AdManager.getInstance().hideBanner(AD_Platm_ID.ID_GOOGLEADMOB_AD, bIsHide);
	}
	/**
	 * Returns AdManager's boolean unchanged. The width and height reach loadBanner as given, with
	 * no checks or scaling here.
	 */
	public static boolean loadBannerAd_Google(int nAdWidth,int nAdHeight) {
		return AdManager.getInstance().loadBanner(AD_Platm_ID.ID_GOOGLEADMOB_AD,nAdWidth, nAdHeight);
	}
	public static boolean getIsCanShowBanner_Google() {
		return AdManager.getInstance().getIsCanShowBanner(AD_Platm_ID.ID_GOOGLEADMOB_AD);
	}
	public static int getBannerViewHeight_Google() {
		return AdManager.getInstance().getBannerViewHeight(AD_Platm_ID.ID_GOOGLEADMOB_AD);
	}
	/**
	 * Unlike the posting helpers, this hands the result to native code straight away on whatever
	 * thread called it. nativePlayRewardResult therefore runs on that thread, not on the main
	 * thread.
	 */
	public static void showADSRewardVideoComplete(boolean bIsSuc) {
		nativePlayRewardResult(bIsSuc);
	}
	public static boolean showADSInterstitial_unity() {
		Log.d(TAG, "showADSInterstitial_unity");
		// The second argument to showInterstial is 0 here and in most interstitial calls. Only the
		// _M, _L and _H variants pass 1 or 2.
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_UNITY_AD,0);
	}
	public static boolean showADSRewardVideo_unity() {
		Log.d(TAG, "showADSRewardVideo_unity");
		return AdManager.getInstance().showRewardVedio(AD_Platm_ID.ID_UNITY_AD);
	}
	public static boolean showADSInterstitial_Google() {
		Log.d(TAG, "showADSInterstitial_Google");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_GOOGLEADMOB_AD,0);
	}
	/**
	 * Same network as showADSInterstitial_Google. The only difference is the integer 1 passed to
	 * showInterstial.
	 */
	public static boolean showADSInterstitial_Google_M() {
		Log.d(TAG, "showADSInterstitial_Google_M");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_GOOGLEADMOB_AD,1);
	}
	/**
	 * Same as the two calls above, but passes 2.
	 */
	public static boolean showADSInterstitial_Google_L() {
		Log.d(TAG, "showADSInterstitial_Google_L");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_GOOGLEADMOB_AD,2);
	}
	public static boolean showADSRewardVideo_googleAds() {
		Log.d(TAG, "showADSRewardVideo_googleAds");
		return AdManager.getInstance().showRewardVedio(AD_Platm_ID.ID_GOOGLEADMOB_AD);
	}
	public static boolean showADSInterstitial_Chartboost() {
		Log.d(TAG, "showADSInterstitial_Chartboost");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_CHARTBOOST_AD,0);
	}
	public static boolean showADSRewardVideo_Chartboost() {
		Log.d(TAG, "showADSRewardVideo_Chartboost");
		return AdManager.getInstance().showRewardVedio(AD_Platm_ID.ID_CHARTBOOST_AD);
	}
	public static boolean showADSInterstitial_Facebook() {
		Log.d(TAG, "showADSInterstitial_Facebook");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_FACEBOOK_AD,0);
	}
	/**
	 * Same network as showADSInterstitial_Facebook but passes 1 instead of 0.
	 */
	public static boolean showADSInterstitial_Facebook_H() {
		Log.d(TAG, "showADSInterstitial_Facebook_H");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_FACEBOOK_AD,1);
	}
	public static boolean showADSRewardVideo_Facebook() {
		Log.d(TAG, "showADSRewardVideo_Facebook");
		return AdManager.getInstance().showRewardVedio(AD_Platm_ID.ID_FACEBOOK_AD);
	}
	public static boolean showADSInterstitial_Vungle() {
		Log.d(TAG, "showADSInterstitial_Vungle");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_VUNGLE_AD,0);
	}
	public static boolean showADSRewardVideo_Vungle() {
		Log.d(TAG, "showADSRewardVideo_Vungle");
		return AdManager.getInstance().showRewardVedio(AD_Platm_ID.ID_VUNGLE_AD);
	}
	/**
	 * The view rectangle goes to showNative unchanged. The return value is whatever AdManager
	 * reports.
	 */
	public static boolean showADSNative_Google(int nViewX, int nViewY, int nViewWidth, int nViewHeight) {
		Log.d(TAG, "showADSNative_Google");
		return AdManager.getInstance().showNative(AD_Platm_ID.ID_GOOGLEADMOB_AD, nViewX,nViewY, nViewWidth, nViewHeight);
	}
	public static void hideADSNative_Google(boolean bIsHide) {
		Log.d(TAG, "hideADSNative_Google");
		AdManager.getInstance().hideNative(AD_Platm_ID.ID_GOOGLEADMOB_AD, bIsHide);
	}
	public static boolean isCanShowADSNative_Google() {
		Log.d(TAG, "isCanShowADSNative_Google");
		return AdManager.getInstance().isCanShowNative(AD_Platm_ID.ID_GOOGLEADMOB_AD);
	}
	public static void refreshADSNative_Google() {
		Log.d(TAG, "refreshADSNative_Google");
		AdManager.getInstance().refreshNative(AD_Platm_ID.ID_GOOGLEADMOB_AD);
	}
	/**
	 * This banner group and the ones after it log every call. The first banner group does not log.
	 */
	public static void hideBannerAd_Amazon(boolean bIsHide) {
		Log.d(TAG, "hideBannerAd_Amazon");
		AdManager.getInstance().hideBanner(AD_Platm_ID.ID_AMAZON_AD, bIsHide);
	}
	public static boolean loadBannerAd_Amazon(int nAdWidth,int nAdHeight) {
		Log.d(TAG, "loadBannerAd_Amazon");
		return AdManager.getInstance().loadBanner(AD_Platm_ID.ID_AMAZON_AD,nAdWidth, nAdHeight);
	}
	public static boolean getIsCanShowBanner_Amazon() {
		Log.d(TAG, "getIsCanShowBanner_Amazon");
		return AdManager.getInstance().getIsCanShowBanner(AD_Platm_ID.ID_AMAZON_AD);
	}
	public static int getBannerViewHeight_Amazon() {
		Log.d(TAG, "getBannerViewHeight_Amazon");
		return AdManager.getInstance().getBannerViewHeight(AD_Platm_ID.ID_AMAZON_AD);
	}
	public static boolean showADSInterstitial_Amazon() {
		Log.d(TAG, "showADSInterstitial_Amazon");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_AMAZON_AD,0);
	}
	
	public static void hideBannerAd_Applovin(boolean bIsHide) {
		Log.d(TAG, "hideBannerAd_Applovin");
		AdManager.getInstance().hideBanner(AD_Platm_ID.ID_APPLOVIN_AD, bIsHide);
	}
	public static boolean loadBannerAd_Applovin(int nAdWidth,int nAdHeight) {
		Log.d(TAG, "loadBannerAd_Applovin");
		return AdManager.getInstance().loadBanner(AD_Platm_ID.ID_APPLOVIN_AD,nAdWidth, nAdHeight);
	}
	public static boolean getIsCanShowBanner_Applovin() {
		Log.d(TAG, "getIsCanShowBanner_Applovin");
		return AdManager.getInstance().getIsCanShowBanner(AD_Platm_ID.ID_APPLOVIN_AD);
	}
	public static int getBannerViewHeight_Applovin() {
		Log.d(TAG, "getBannerViewHeight_Applovin");
		return AdManager.getInstance().getBannerViewHeight(AD_Platm_ID.ID_APPLOVIN_AD);
	}
	public static boolean showADSInterstitial_Applovin() {
		Log.d(TAG, "showADSInterstitial_Applovin");
		return AdManager.getInstance().showInterstial(AD_Platm_ID.ID_APPLOVIN_AD,0);
	}
	public static boolean showADSRewardVideo_Applovin() { 
		Log.d(TAG, "showADSRewardVideo_Applovin");
		return AdManager.getInstance().showRewardVedio(AD_Platm_ID.ID_APPLOVIN_AD);
	}
	public static void deleteAdsCachedFiles() {
	}
	
	/**
	 * CommonInfo.mPackageName is read when the Runnable runs on the main thread, not when rateApp
	 * is called. A value assigned between the post and the run is the one used.
	 */
	public static void rateApp() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
			    AdManager.getInstance().openUrlWithWebView("https://play.google.com/store/apps/details?id=" + CommonInfo.mPackageName);
			}
		});
	}
	/**
	 * Opens a fixed policy address through AdManager's web view on the main thread. Like rateApp,
	 * it returns before the page is opened.
	 */
	public static void goPolicyWebsite() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().openUrlWithWebView("https://terms.example/policy");
			}
		});
	}
	public static void showMoreGames() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().openUrlWithWebView("https://play.google.com/store/apps/developer?id=Example+Studio");
			}
		});
	}
	public static void goTearmsOfService() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().openUrlWithWebView("https://terms.example/home");
			}
		});
	}
	/**
	 * Passes an empty string as the second argument to AdManager.sendMail. The level and VIP
	 * numbers are forwarded unchanged, and the mail is built later on the main thread.
	 */
	public static void sendMail(final int nLevel, final int nVip) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().sendMail("support@mail.example", "", nLevel, nVip);
			}
		});
	}
	/**
	 * Posts showLoadingBar(true). If hideWaitVideo is called afterwards from the same thread, its
	 * post is queued behind this one, so the bar is shown before it is hidden.
	 */
	public static void showWaitVideo() 
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().showLoadingBar(true);
			}
		});
	}
	/**
	 * Posts showLoadingBar(false). It is the counterpart of showWaitVideo and goes through the
	 * same main-looper queue.
	 */
	public static void hideWaitVideo() 
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().showLoadingBar(false);
			}
		});
	}
	/**
	 * The four strings are captured and given unchanged to showMessageBox on the main thread. This
	 * method returns before the dialog exists, so it reports nothing about the user's choice.
	 */
	public static void showAlert(final String sTitle, final String sContent, final String sYes, final String sNo)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().showMessageBox(sTitle, sContent, sYes, sNo);
			}
		});
	}
}
