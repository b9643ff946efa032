/*
 * Stand-in for AppLovin MAX's MaxAd (ad service): the ad a callback is about.
 */
package com.applovin.mediation;

public interface MaxAd {
}
