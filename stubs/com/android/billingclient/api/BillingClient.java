/*
 * Stand-in for Google Play Billing's client (billing service): a store that answers unpaid. It
 * knows no products and sells nothing until a test adds a product (addProduct) and makes the next
 * purchase flow paid (sNextFlowPaid). What the account owns is kept for the whole process.
 * Answers are posted to the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * This build accepts a missing listener and ignores enablePendingPurchases. The Play
         * Billing library's build throws IllegalArgumentException when no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /** For tests only: the next purchase flow is paid instead of cancelled. */
    public static boolean sNextFlowPaid = false;

    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<String, SkuDetails>();
    /** Purchases the account owns, by purchase token. */
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

    /** For tests only: the store sells this product (type SkuType.INAPP or SUBS) at this price. */
    public static void addProduct(String sku, String type, String price) {
        sProducts.put(sku, new SkuDetails(sku, type, price));
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mIsReady = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The connection here always succeeds one looper turn later, while the library can report
     * setup errors or disconnects.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsReady = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Every feature is reported supported here, even before connecting. The library answers
     * SERVICE_DISCONNECTED when not connected.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            SkuDetails product = sProducts.get(sku);
            if (product != null && product.getType().equals(params.getType())) {
                details.add(product);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * Opens the purchase screen: an owned, unconsumed in-app product is refused; otherwise the
     * buyer cancels, unless a test made this flow paid.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails product = params.getSkuDetails();
        BillingResult result;
        List<Purchase> purchases = null;
        if (SkuType.INAPP.equals(product.getType()) && findOwned(product.getSku()) != null) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
        } else if (sNextFlowPaid) {
            sNextFlowPaid = false;
            Purchase purchase = new Purchase(product.getSku(), product.getType(),
                    UUID.randomUUID().toString(), System.currentTimeMillis());
            sOwned.put(purchase.getPurchaseToken(), purchase);
            result = new BillingResult(BillingResponseCode.OK, "");
            purchases = new ArrayList<Purchase>();
            purchases.add(purchase);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled");
        }
        final BillingResult finalResult = result;
        final List<Purchase> finalPurchases = purchases;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(finalResult, finalPurchases);
            }
        });
        // This always returns OK, and a refusal reaches only the listener. The library returns the
        // launch's own result, such as ITEM_ALREADY_OWNED.
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * No connection is needed here, whereas the library answers SERVICE_DISCONNECTED until
     * startConnection has finished.
     */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<Purchase>();
        for (Purchase purchase : sOwned.values()) {
            if (purchase.getType().equals(skuType)) {
                purchases.add(purchase);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        Purchase purchase = sOwned.get(token);
        final BillingResult result;
        if (purchase != null && SkuType.INAPP.equals(purchase.getType())) {
            sOwned.remove(token);
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = sOwned.get(params.getPurchaseToken());
        final BillingResult result;
        if (purchase != null) {
            purchase.setAcknowledged();
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private static Purchase findOwned(String sku) {
        for (Purchase purchase : sOwned.values()) {
            if (purchase.getSkus().contains(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
