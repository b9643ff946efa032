/*
 * Stand-in for Google Play Billing's Purchase (billing service): one purchase of one product.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mSku;
    private final String mType;
    private final String mPurchaseToken;
    private final long mPurchaseTime;
    private boolean mIsAcknowledged = false;

    Purchase(String sku, String type, String purchaseToken, long purchaseTime) {
        mSku = sku;
        mType = type;
        mPurchaseToken = purchaseToken;
        mPurchaseTime = purchaseTime;
    }

    /**
     * Always PURCHASED in this stub; Play Billing can also report PENDING or UNSPECIFIED_STATE.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mIsAcknowledged;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<String>();
        skus.add(mSku);
        return skus;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    /**
     * Built here from these fields, not the JSON string the store sent, as Play Billing returns.
     */
    public String getOriginalJson() {
        try {
            return new JSONObject()
                    .put("productId", mSku)
                    .put("purchaseToken", mPurchaseToken)
                    .put("purchaseTime", mPurchaseTime)
                    .put("purchaseState", getPurchaseState())
                    .put("acknowledged", mIsAcknowledged)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    String getType() {
        return mType;
    }

    void setAcknowledged() {
        mIsAcknowledged = true;
    }

    @Override
    public String toString() {
        return "Purchase" + getOriginalJson();
    }
}
