/*
 * Stand-in for AppLovin MAX's rewarded ad (ad service): one per ad unit id. Watched to its end it
 * reports started, completed and the reward; closed early (AppLovinSdk.sCloseNextRewardedEarly)
 * only started.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<String, MaxRewardedAd>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    void watch() {
        MaxRewardedAdListener listener = (MaxRewardedAdListener) mListener;
        listener.onRewardedVideoStarted(mAd);
        if (AppLovinSdk.sCloseNextRewardedEarly) {
            AppLovinSdk.sCloseNextRewardedEarly = false;
            return;
        }
        listener.onRewardedVideoCompleted(mAd);
        listener.onUserRewarded(mAd, new MaxReward() {
        });
    }
}
