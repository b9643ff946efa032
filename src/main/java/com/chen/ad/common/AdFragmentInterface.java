package com.chen.ad.common;

import android.app.Fragment;

/**
 * What an ad fragment offers its host: where its view goes, whether it shows, and hiding it.
 */
public interface AdFragmentInterface {
    /**
     * Where the host places the ad view: origin first, then width and height.
     */
    public void setViewInfo(int x, int y, int width, int height);
    public float getAdViewHeight();
    public void hideAD();
    public void setIsShow(boolean bIsShow);
    public boolean getIsShow();
    public boolean getIsCanShow();
    public Fragment getFragment();
}
