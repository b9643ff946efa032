/*
 * Abstract base for ad listeners that gives default answers for banner and native ads. Load and
 * show return false, the hide and refresh calls do nothing, and banner height is 0. Reward results
 * are forwarded to AdsApi. Subclasses must still implement setup with Application and Activity,
 * rewarded video and interstitial display, and initRewardVedio and initInterstitial.
 */
package com.chen.ad.common;

import com.chen.ad.AdsApi;

public abstract class GameAdListener implements AdListenerInterface {

    @Override
    public void setRewardVedioReturn(boolean bIsSucc) {
        AdsApi.showADSRewardVideoComplete(bIsSucc);
    }

    @Override
    public int getBannerViewHeight() {
        return 0;
    }

    @Override
    public boolean getIsCanShowBanner() {
        return false;
    }

    @Override
    public void hideNative(boolean bIsAckRefresh) {
        // 不处理
    }

    @Override
    public void hideBanner(boolean bIsAckRefresh) {
        // 不处理
    }

    @Override
    public boolean isCanShowNative() {
        return false;
    }

    @Override
    public boolean loadBanner(int nAdWidth, int nAdHeight) {
        return false;
    }

    @Override
    public boolean showNative(int x, int y, int width, int height) {
        return false;
    }

    @Override
    public void refreshNative() {
        // 不处理
    }





    /**
     * 初始化 RewardVedio
     */
    protected abstract void initRewardVedio();
    /*
     *
     * 初始化 InterstitialAd
     * */
    protected abstract void initInterstitial();

    /**
     * 初始化Banner
     */
    protected void initBanner(){
        // 不处理
    }

    /**
     * 初始化NativeAds
     */
    protected void initNativeAds(){
        // 不处理
    }

}
