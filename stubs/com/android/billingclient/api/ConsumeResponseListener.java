/*
 * Stand-in for Google Play Billing's ConsumeResponseListener (billing service).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
