/*
 * Stand-in for AppLovin MAX's banner view (ad service): a plain View whose loadAd reports
 * onAdLoaded, posted to the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    /**
     * No request is sent: the result is sAdLoadsFail as read at this call, unlike MAX, which
     * fetches an ad.
     */
    public void loadAd() {
        final boolean fail = AppLovinSdk.sAdLoadsFail;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    mListener.onAdLoadFailed(mAdUnitId, new MaxError("no banner could be loaded for " + mAdUnitId));
                } else {
                    mListener.onAdLoaded(new MaxAd() {
                    });
                }
            }
        });
    }
}
