/*
 * Stand-in for what AppLovin MAX's interstitial and rewarded ads share (ad service): loadAd makes
 * the ad ready, showAd plays a ready ad once. Callbacks are posted to the main looper.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class MaxFullscreenAd {
    final String mAdUnitId;
    final MaxAd mAd = new MaxAd() {
    };
    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    MaxAdListener mListener;
    private boolean mIsReady = false;

    MaxFullscreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd() {
        final boolean fail = AppLovinSdk.sAdLoadsFail;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    mListener.onAdLoadFailed(mAdUnitId, new MaxError("no ad could be loaded for " + mAdUnitId));
                    return;
                }
                mIsReady = true;
                mListener.onAdLoaded(mAd);
            }
        });
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * A ready ad is shown once: displayed, watched, hidden, or only reported as failed to display
     * (AppLovinSdk.sFailNextDisplay). An ad that is not ready does nothing.
     */
    public void showAd() {
        if (!mIsReady) {
            return;
        }
        mIsReady = false;
        final boolean failDisplay = AppLovinSdk.sFailNextDisplay;
        AppLovinSdk.sFailNextDisplay = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failDisplay) {
                    mListener.onAdDisplayFailed(mAd, new MaxError("the ad for " + mAdUnitId + " could not be displayed"));
                    return;
                }
                mListener.onAdDisplayed(mAd);
                watch();
                // Display and hide run back to back here, while in MAX the ad stays on screen
                // until the viewer closes it.
                mListener.onAdHidden(mAd);
            }
        });
    }

    /**
     * What happens between display and hide.
     */
    void watch() {
    }
}
