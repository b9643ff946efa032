/*
 * Declares what each ad-network listener must answer to. It covers setup with the Application and
 * the game Activity, showing, hiding and loading banner and native ads, rewarded video and
 * interstitial display, and the reward-result callback.
 */
package com.chen.ad.common;

import android.app.Activity;
import android.app.Application;

public interface AdListenerInterface {
    /**
     * Type codes are sparse (1, 3, 5, 6). JniAdAbout compares its nType argument against them, and
     * any other value does nothing there.
     */
    public static final int AD_STYPE_BANNER = 1;    // banner
    public static final int AD_STYPE_INTERSTITIAL = 3;  // 插页
    public static final int AD_STYPE_REWARDED = 5;  // 激励ad
    public static final int AD_STYPE_NATIVE = 6;    // 元生ad
    public void initApplication(Application context);
    public void initGameActivity(Activity context);

    public void hideNative(boolean bIsAckRefresh);
    public void hideBanner(boolean bIsAckRefresh);

    public boolean loadBanner(int nAdWidth,int nAdHeight);


    public boolean isCanShowNative();
    public boolean showNative(int x, int y, int width, int height);
    public void refreshNative();
    public int getBannerViewHeight();
    public boolean getIsCanShowBanner();

    public boolean showRewardVedio();
    public void setRewardVedioReturn(boolean bIsSucc);

    public boolean showInterstitial(int nTag);
}
