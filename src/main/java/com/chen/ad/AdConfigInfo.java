package com.chen.ad;

/**
 * Ad-network ids as compile-time constants, separate from GameConfig.AdConfigInfo, which repeats
 * some AppLovin fields with its own values.
 */
public class AdConfigInfo {
    //是否是广告测试阶段
    public static final boolean bIsAdTest = false;
    //AppLovin Ad Platm
    public static final String mAppLovinInterstitialUnityID =  "YOUR_APPLOVIN_INTERSTITIAL_ID";

    //激励视屏广告
    public static final String mAppLovinRewardVedioUnityID = "YOUR_APPLOVIN_REWARDED_ID";

    //站位图广告
    public static final String mAppLovinBannerViewUnityID = "";

    //Unity Ad platm
    public static final String mUnityInfo_GameID = "YOUR_UNITY_GAME_ID";
    /*	Interstitial: Interstitial Video
		Rewarded: Rewarded Video
		Banner	Banner*/

    //Google AdMob
    public static final String mGoogleAdmobInfo_App_id = "YOUR_ADMOB_APP_ID";
    //插屏广告
    public static final String[] mGoogleAdmobInfo_Interstitial_unityIDs = {"YOUR_ADMOB_INTERSTITIAL_ID_1",
            "YOUR_ADMOB_INTERSTITIAL_ID_2",
            "YOUR_ADMOB_INTERSTITIAL_ID_3"};

    //激励视屏广告
    public static final String mGoogleAdmobInfo_Reward_unityID = "YOUR_ADMOB_REWARDED_ID";
    //站位图广告
    public static final String mGoogleAdmobInfo_Banner_unityID= "YOUR_ADMOB_BANNER_ID";
    //原生格式广告
    public static final String mGoogleAdmobInfo_Native_unityID= ""; //没有申请


    //chartboost
    public static final String mChartboostInfo_App_id = "YOUR_CHARTBOOST_APP_ID";
    /**
     * Used together with mChartboostInfo_App_id; both have to belong to the same Chartboost app.
     */
    public static final  String mChartboostInfo_App_Signature ="YOUR_CHARTBOOST_APP_SIGNATURE";

    //Fackbook Ad Plaftm
    public static final String mFacebookInfo_RewardVedio_id  = "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID";
    //插屏广告
    public static final String  mFacebookInfo_Interstitial_ids[] ={"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_1","YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_2"
    };

    //vugle Ad Plaftm
    public static final String mVungleInfo_App_id = "";
    public static final String mVungleInfo_Placement_id = "";

    //Amazon Ad Plaftm
    public static final String mAmazonAppKey = "YOUR_AMAZON_APP_KEY";
}
