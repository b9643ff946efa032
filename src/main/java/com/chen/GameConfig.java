/*
 * Holds build-time switches and keys in nested static classes: one login flag, analytics toggles
 * with their keys, and ad settings with an ad-platform enum and placement ids. Every member is
 * static, so callers read values such as GameConfig.AdConfigInfo.mIsAdTest directly and never
 * create an instance.
 */
package com.chen;

public class GameConfig {


	public static class DataInfo {

		//用户是否需要登录
		public static final boolean mIsUerLogin = true;
	}
	public static class AnalyticsInfo{
		//用户数据统计
		public static final boolean mIsUseAnglytics = true;
		public static final boolean mIsUseFirebase = true;//google
		public static final boolean mIsUseFacebook = false;//facebook
		public static final boolean mIsUseUMeng = false;//uemng
		public static final boolean mIsUseTenjin = true;//tenjin
		public static final boolean mIsUseFlyerDev = true;///FlyerDev
		/**
		 * Unlike the other values here, this key is not final, so it can be reassigned at run
		 * time.
		 */
		public static String mUMengKey= "YOUR_UMENG_KEY";

		//其他参数设置
		public static final String mAppsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";// FlyerDev

		public static final String mAppsTenjinKey = "YOUR_TENJIN_KEY";//tenjin

		public static final String mAppsFlurryKey = "YOUR_FLURRY_KEY";//Flurry

	}
	public static class AdConfigInfo {


		/**
		 * ID_KNOW_NO is first, ordinal 0, and is the value mShowBannerPlatm holds. This enum is a
		 * separate type from AdManager.AD_Platm_ID, which has no such constant, so their ordinals
		 * are offset by one (ID_APPLOVIN_AD is 7 here and 6 there).
		 */
		public enum AD_PLATM_ID{
			ID_KNOW_NO,
			ID_CHARTBOOST_AD,
			ID_FACEBOOK_AD,
			ID_GOOGLEADMOB_AD,
			ID_UNITY_AD,
			ID_VUNGLE_AD,
			ID_AMAZON_AD,
			ID_APPLOVIN_AD
		}
		//是否是广告测试阶段
		public static final boolean mIsAdTest = false;
		/**
		 * Initialization and display of the banner are set separately, so they can name different
		 * platforms.
		 */
		public static final AD_PLATM_ID  mInitBannerPlatm = AD_PLATM_ID.ID_APPLOVIN_AD;
		public static final AD_PLATM_ID  mShowBannerPlatm = AD_PLATM_ID.ID_KNOW_NO;

		//AppLovin Ad Platm
		public static final String mAppLovinInterstitialUnityID = "YOUR_APPLOVIN_INTERSTITIAL_ID";
		//激励视屏广告
		public static final String mAppLovinRewardVedioUnityID = "YOUR_APPLOVIN_REWARDED_ID";
		//站位图广告
		public static final String mAppLovinBannerViewUnityID = "";

		//Google AdMob
		public static final String mGoogleAdmobInterstitialUnityID = "";
		//激励视屏广告
		public static final String mGoogleAdmobRewardVedioUnityID = "";
		//站位图广告
		public static final String mGoogleAdmobBannerViewUnityID = "";


	}
}
