/*
 * Stand-in for Google Mobile Ads' AdSize (ad service): an anchored adaptive banner is the given
 * width and 50 dp high.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Always 50 dp here, whatever the width; real adaptive banners vary.
        return new AdSize(50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeightDp * context.getResources().getDisplayMetrics().density);
    }
}
