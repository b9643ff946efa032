/*
 * Tests buying goods and subscription state through JniApi and JavaJni against the billing stub.
 * Two coin products are added to the stub store before the game starts, so the game's startup
 * catalogue query finds them. startupChecksOver lets the startup connection and queries finish,
 * then clears the recorded calls. Each test pays or asks about subscriptions, then checks the
 * ordered native results and, through owned, what the stub account still holds. The static
 * paid-flow flag is reset after each test.
 */
package com.chen.pay;

import static org.cocos2dx.cpp.GameHost.idle;
import static org.cocos2dx.cpp.GameHost.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.chen.pay.common.GoodsBuild;

import org.cocos2dx.cpp.GameHost;
import org.cocos2dx.cpp.NativeGame;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Per the tests below, good 2 is sold as COINS_1 and good 3 as COINS_2.
     */
    private static final String COINS_1 = "com.madden.mahjong.solitaire.coins1";
    private static final String COINS_2 = "com.madden.mahjong.solitaire.coins2";

    @Before
    public void startGameWithAStore() throws Exception {
        // The store's catalogue is read when the game starts.
        BillingClient.addProduct(COINS_1, BillingClient.SkuType.INAPP, "$2.49");
        BillingClient.addProduct(COINS_2, BillingClient.SkuType.INAPP, "$4.99");
        GameHost.start();
    }

    @After
    public void resetStore() {
        // The flag is static: if a test set it but launched no flow, the next test's first
        // purchase would come out paid.
        BillingClient.sNextFlowPaid = false;
    }

    @Test
    public void catalogueCarriesTheStorePricesOnceBothQueriesAreOver() throws Exception {
        // Before the looper runs, good 2 still holds its own price. After 200 ms the posted query
        // answers have set the store prices. Good 14, which the store does not sell, keeps $1.99.
        assertEquals("$1.99", des(2));
        idleFor(200);
        assertEquals("$2.49", des(2));
        assertEquals("$4.99", des(3));
        assertEquals("$1.99", des(14));
    }

    @Test
    public void payingForAProductTheStoreDoesNotSellShowsPurchasingDisabled() {
        startupChecksOver();
        // Good 14 has no store product, so no flow is launched. The result (false) is sent only
        // once the dialog's button is pressed.
        JniApi.pay(14);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Purchasing disabled", shadowOf(dialog).getTitle().toString());
        assertTrue(NativeGame.CALLS.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("JniApi.nativePayResult(14, false)"), NativeGame.CALLS);
    }

    @Test
    public void aPaidPurchaseIsReportedAndConsumed() {
        startupChecksOver();
        // The paid flow reports true, and the game then consumes the purchase, so the account no
        // longer owns COINS_2.
        BillingClient.sNextFlowPaid = true;
        JniApi.pay(3);
        idle();
        assertEquals(Collections.singletonList("JniApi.nativePayResult(3, true)"), NativeGame.CALLS);
        assertFalse(owned(COINS_2));
    }

    @Test
    public void aCancelledPurchaseIsReportedAsFailed() {
        startupChecksOver();
        // The flag is not set, so the stub cancels and the game reports false.
        JniApi.pay(3);
        idle();
        assertEquals(Collections.singletonList("JniApi.nativePayResult(3, false)"), NativeGame.CALLS);
    }

    @Test
    public void anOwnedUnconsumedItemIsConsumedAndReportedAsFailed() {
        startupChecksOver();
        BillingClient.sNextFlowPaid = true;
        // The second tap reaches the store before the first purchase is consumed.
        JniApi.pay(3);
        // The stub records the first purchase as owned at once, but it is consumed only after
        // idle. So this second flow is refused as already owned, and the game consumes the item
        // and reports false.
        JniApi.pay(3);
        idle();
        assertEquals(Arrays.asList("JniApi.nativePayResult(3, true)", "JniApi.nativePayResult(3, false)"),
                NativeGame.CALLS);
        assertFalse(owned(COINS_2));
    }

    @Test
    public void javaJniReportsPaymentsAsOneOrMinusOne() {
        startupChecksOver();
        BillingClient.sNextFlowPaid = true;
        // The stub clears sNextFlowPaid after one paid flow, so the second pay is cancelled: 1,
        // then -1.
        JavaJni.getInstance().pay(2);
        idle();
        JavaJni.getInstance().pay(2);
        idle();
        assertEquals(Arrays.asList("JavaJni.nativePayResult(2, 1)", "JavaJni.nativePayResult(2, -1)"),
                NativeGame.CALLS);
    }

    @Test
    public void subscriptionQueriesReportNoneOwned() {
        startupChecksOver();
        // No subscription product was added, so none is owned. Each query resets all shop
        // subscriptions and then reports false.
        List<String> noneOwned = Arrays.asList("nativeResetAllShopSubs()", "nativeSetGoodInfoSubsResult(false)");
        JniApi.toGoodInfoIsSubs();
        idle();
        assertEquals(noneOwned, NativeGame.CALLS);

        NativeGame.CALLS.clear();
        JniApi.restoreSubs();
        idle();
        assertEquals(noneOwned, NativeGame.CALLS);

        NativeGame.CALLS.clear();
        JavaJni.getInstance().upGoodInfoIsSubs();
        idle();
        // JavaJni's query adds -1 after the same two calls.
        assertEquals(Arrays.asList("nativeResetAllShopSubs()", "nativeSetGoodInfoSubsResult(false)",
                "nativeGoodsSubsReturn(-1)"), NativeGame.CALLS);
    }

    @Test
    public void subscriptionTimeLeftIsWhatRemainsOfTheCurrentCycle() {
        // The good's remark is set to one week in ms, which this test uses as good 5's cycle.
        GoodsBuild.getGoodsInfo(5).goodRemark = String.valueOf(JniApi.mWeekTime);
        long before = System.currentTimeMillis();
        // An order 700,000,000 ms old is one whole 604,800,000 ms week plus 95,200,000 ms into the
        // next, so at "before" 509,600,000 ms remain.
        JniApi.setGoodIsSubs(5, before - 700000000L);
        // elapsed bounds how much later than "before" the game can have read the clock, and so how
        // much less time can be left.
        long elapsed = System.currentTimeMillis() - before;
        assertEquals(4, NativeGame.CALLS.size());
        String remain = NativeGame.CALLS.get(1);
        // Call 1 carries the remaining ms, and this line parses the number between its
        // parentheses.
        long left = Long.parseLong(remain.substring(remain.indexOf('(') + 1, remain.indexOf(')')));
        // A week less the 95,200,000 ms of it already used; the clock may tick during the call.
        assertTrue(left + " ms left", left <= 509600000L && left >= 509600000L - elapsed);
        assertEquals(Arrays.asList("nativeGetNowTime()", "nativeSetShopSubs(5, true)", "nativeSetGoodInfoSubsResult(true)"),
                Arrays.asList(NativeGame.CALLS.get(0), NativeGame.CALLS.get(2), NativeGame.CALLS.get(3)));
    }

    @Test
    public void subscriptionTimeIsNotReportedWithoutCycleOrderTimeOrForAFutureOrder() {
        // Neither good 6 without a cycle nor good 5 with order time 0 makes any call. A future
        // order only reads the clock and reports nothing.
        JniApi.setGoodIsSubs(6, System.currentTimeMillis() - 1000L);
        GoodsBuild.getGoodsInfo(5).goodRemark = String.valueOf(JniApi.mWeekTime);
        JniApi.setGoodIsSubs(5, 0);
        assertTrue(NativeGame.CALLS.isEmpty());
        JniApi.setGoodIsSubs(5, System.currentTimeMillis() + 60000L);
        assertEquals(Collections.singletonList("nativeGetNowTime()"), NativeGame.CALLS);
    }

    /** The store is connected, its catalogue read, and what the account owns checked. */
    private static void startupChecksOver() {
        // 1000 ms covers the posted connection, catalogue and owned-purchase answers.
        idleFor(1000);
        NativeGame.CALLS.clear();
    }

    private static String des(int shopId) throws Exception {
        // The good is found by shopId in getShopInfo's "shop" array, and a missing id fails the
        // test.
        JSONArray shop = new JSONObject(JniApi.getShopInfo()).getJSONArray("shop");
        for (int i = 0; i < shop.length(); i++) {
            if (shop.getJSONObject(i).getInt("shopId") == shopId) {
                return shop.getJSONObject(i).getString("des");
            }
        }
        throw new AssertionError("no good " + shopId);
    }

    private static boolean owned(String sku) {
        final List<Purchase> purchases = new ArrayList<Purchase>();
        // The account is a fresh client. The stub keeps owned purchases in a static map and
        // answers without a connection, so this client sees the game's purchases.
        BillingClient account = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build();
        account.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                purchases.addAll(list);
            }
        });
        // Idle delivers the posted answer before the purchases list is read.
        idle();
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }
}
