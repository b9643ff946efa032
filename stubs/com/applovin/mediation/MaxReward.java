/*
 * Stand-in for AppLovin MAX's MaxReward (ad service): the reward a viewer earned.
 */
package com.applovin.mediation;

public interface MaxReward {
}
