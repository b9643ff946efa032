/*
 * Stand-in for Google Mobile Ads' banner view (ad service). Only a Google banner reaches it, and
 * GameConfig chooses none: a plain View that takes a request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
