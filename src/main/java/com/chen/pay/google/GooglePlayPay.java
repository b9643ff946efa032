/*
 * Connects the game's goods catalogue to Google Play Billing and drives startup, purchase,
 * consumption and subscription restore through one BillingClient. After Play services are checked
 * in initAtApplication, paySdkInitHandle connects the client, and a successful setup splits the
 * catalogue into consumable and subscription SKU lists and queries details for both. A polling
 * runnable then waits for both queries before publishing the goods JSON and running the check
 * chain payCheckInApp, payCheckInAppHandle, payCheckSubs, payCheckSubsHandle and payConsumeOrder.
 * New purchases arrive in onPurchasesUpdated, which refills the two purchase lists that
 * payConsumeOrderHandle consumes or acknowledges. Consume results then prune mPurchaseList.
 */
package com.chen.pay.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chen.pay.JniApi;
import com.chen.pay.common.GoodsBuild;
import com.chen.pay.common.GoodsInfo;
import com.chen.pay.common.PayBase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The object registers itself as the purchase-update, connection, consume and acknowledge
 * listener. Its own onQueryPurchasesResponse serves only paySelectOrderHandle, because the startup
 * checks pass anonymous listeners to queryPurchasesAsync instead.
 */
public class GooglePlayPay extends PayBase
        implements PurchasesUpdatedListener,
        BillingClientStateListener, ConsumeResponseListener,
        AcknowledgePurchaseResponseListener, PurchasesResponseListener
{
    public String TAG = GooglePlayPay.class.getSimpleName();

    private BillingClient mBillingClient;//sdk 实例变量
    /**
     * Only onBillingSetupFinished sets this, and only on an OK result. A later disconnection does
     * not clear it.
     */
    private boolean mIsInit = false;//是否初始化完成：未做支付时必须初始化完毕才能支付


    //sku 及商品详情
    Map<String,SkuDetails> mMapSkuDetails = new HashMap<>();
    //内购兑换码列表
    List<Purchase> mPurchaseList = new ArrayList<>();
    //订阅信息兑换码的列表
    List<Purchase> mSubPurchaseList = new ArrayList<>();

    //设置的内购商品列表
    List<String> skuCumList = new ArrayList<>();
    //设置的订阅商品列表
    List<String> skuSubList = new ArrayList<>();

    /**
     * Polls on the main looper every 1000 ms until both detail queries are over. The Over flags
     * are set only together with the Suc flags on OK responses, and failed queries retry every 5
     * s, so polling in practice continues until both succeed. For example, if the in-app query
     * returns at 0.3 s and the subscription query first fails and then succeeds at about 5.3 s,
     * the ticks at 0.2, 1.2 … 5.2 s reschedule, and the 6.2 s tick proceeds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(!bIsGetGoodInfoOver || !bIsGetSubGoodInfoOver){
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(runnable, 1000);
            } else {
                // The goods JSON is published first so that it already carries the price
                // descriptions written by the detail callbacks. The purchase check starts only
                // after that.
                if(bIsGetSubGoodInfoSuc && bIsGetGoodInfoSuc)//都获取成功的时候才做支付初始化
                {
                    GoodsBuild.upGoodInfoJson();
                    payCheckPay();
                }
            }
        }
    };

    //获取所有内购信息结束
    boolean bIsGetGoodInfoOver = false;
    int nGetGoodInfoCount = 5;
    //获取内购信息成功
    boolean bIsGetGoodInfoSuc = false;
    //获取订阅信息结束
    boolean bIsGetSubGoodInfoOver = false;
    int nGetSubGoodInfoCount = 5;
    //获取订阅信息成功
    boolean bIsGetSubGoodInfoSuc = false;

    //是否检测完成
    boolean bIsCheckPayOver = false;


    //check 操作剩余次数
    int checkCount = 10;
    //支持内购支付
    boolean mBIsCanUseInApp = false;
    //支持订阅支付
    boolean mBisCanUseSubs = false;
    //是否支持google, 0 支持，其他为错误码
    int mErrorCode = -1;
    //一开始赋值，好在错误的时候提示用
    Context mGameContext = null;

    /**
     * Hops to the main thread, because the setup callback that calls this is not guaranteed to run
     * there, and the later Handlers and dialogs expect it.
     */
    public void initShop(){
        Handler mainHander = new Handler(Looper.getMainLooper());
        mainHander.post(new Runnable() {
            @Override
            public void run() {
                initShopHandle();
            }
        });
    }
    /**
     * The SKU lists are appended to and never cleared here, so each successful setup, including
     * one after a reconnection, adds every SKU again.
     */
    public void initShopHandle(){
        Log.d(TAG, "initShopHandle");
        Map<Integer, GoodsInfo> mapShopInfo = GoodsBuild.getAllGoods();
        // With no catalogue, neither query nor the poll starts, so the purchase check never runs
        // for this setup.
        if(null == mapShopInfo){
            Log.d(TAG, "initShopHandle mapShopInfo == null");
            return;
        }
        Log.d(TAG, "initShopHandle mapShopInfo=" + mapShopInfo);

        for(int nKey: mapShopInfo.keySet()){
            GoodsInfo goodsInfo =  mapShopInfo.get(nKey);
            if(null == goodsInfo){
                Log.d(TAG, "initShopHandle goodsInfo == null,nKey=" + nKey);
                continue;
            }
            Log.d(TAG, "initShopHandle goodPiceStr=" + goodsInfo.goodPiceStr
                    + ",nKey=" + nKey+ "goodType=" + goodsInfo.goodType);
            // Any type other than GOOD_TYPE_CONSUMABLES is queried as a subscription. goodPiceStr
            // is used as the store SKU id here and in every lookup below.
            if(goodsInfo.goodType == GoodsInfo.GOOD_TYPE_CONSUMABLES){
                skuCumList.add(goodsInfo.goodPiceStr);
            }else{
                skuSubList.add(goodsInfo.goodPiceStr);
            }
        }

        // Both queries are started before the poll is scheduled, and the first poll comes after
        // 200 ms.
        initGoodInfo();
        initSubGoodInfo();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(runnable, 200);//等待商品信息获取结束
    }

    //获取需要的信息
    public void initGoodInfo(){
        // Queries in-app details for skuCumList. A non-OK response re-runs this whole method after
        // 5 s, with no retry limit. An OK response counts as success even when the list is empty
        // or null.
        Log.d(TAG, "initShopHandle11 skuCumList=" + skuCumList.toString());
        //请求所有物品的信息: 物品ID
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The SKU type must match how the product was created in the store, or that SKU is missing
        // from the response.
        params.setSkusList(skuCumList).setType(BillingClient.SkuType.INAPP);
        //返回的是用户能看到的SKU生成的类
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        Log.d(TAG, "initShopHandleHandle,responseCode="+responseCode);
                        if(responseCode != BillingClient.BillingResponseCode.OK){
                            Log.e(TAG,"initShopHandleHandle,false,responseCode="
                                    + responseCode +  ",log=" + billingResult.getDebugMessage());
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initGoodInfo();
                                }
                            }, 5000);
                            return;
                        }
                        // Both flags are set before the list is inspected, so an OK response with
                        // no items still lets the poll proceed.
                        bIsGetGoodInfoSuc = true;
                        bIsGetGoodInfoOver = true;
                        //判断参数是否为空
                        if(null == skuDetailsList || skuDetailsList.isEmpty()){
                            Log.e(TAG,"initShopHandlerHandle,skuDetailsList == null "
                                    + "or skuDetailsList.isEmpty() skuDetailsList="
                                    + skuDetailsList + ",log="+ billingResult.getDebugMessage());
                            return;
                        }

                        Log.d(TAG, "initShopHandlerHandle,skuDetailsList=" + skuDetailsList.toString());
                        //保存所需要的物品信息
                        for(SkuDetails skuDetails: skuDetailsList)
                        {
                            // Each returned SKU is stored by id and its localized price becomes
                            // the goods description. For example, SKU "coins_100" priced "$0.99"
                            // sets the description of the GoodsInfo whose goodPiceStr equals
                            // "coins_100" to "$0.99".
                            String goodID = skuDetails.getSku();
                            String goodDes = skuDetails.getPrice();

                            //保存全局的ID与SKU信息的对应
                            mMapSkuDetails.put(skuDetails.getSku(), skuDetails);
                            //设置商品描述
                            GoodsInfo goodInfo = getGoodInfoWithSku(goodID);
                            GoodsBuild.setGoodInfoDes(goodInfo.goodID, goodDes);
                        }

                    }
                });
    }

    //获取需要的信息
    public void initSubGoodInfo(){
        // Mirrors initGoodInfo for the SUBS type. Both queries write into the single
        // mMapSkuDetails, keyed only by SKU id, so an in-app and a subscription SKU with the same
        // id would overwrite each other.
        Log.d(TAG, "initShopHandle11 skuSubList=" + skuSubList.toString());
        //请求所有物品的信息: 物品ID
        SkuDetailsParams.Builder subParams = SkuDetailsParams.newBuilder();
        subParams.setSkusList(skuSubList).setType(BillingClient.SkuType.SUBS);
        //返回的是用户能看到的SKU生成的类
        mBillingClient.querySkuDetailsAsync(subParams.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        Log.d(TAG, "initShopHandleHandle,responseCode="+responseCode);
                        if(responseCode != BillingClient.BillingResponseCode.OK){
                            Log.e(TAG,"initShopHandleHandle,false,responseCode="
                                    + responseCode +  ",log=" + billingResult.getDebugMessage());
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initSubGoodInfo();
                                }
                            }, 5000);
                            return;
                        }
                        bIsGetSubGoodInfoSuc = true;
                        bIsGetSubGoodInfoOver = true;
                        //判断参数是否为空
                        if(null == skuDetailsList || skuDetailsList.isEmpty()){
                            Log.e(TAG,"initShopHandlerHandle,skuDetailsList == null "
                                    + "or skuDetailsList.isEmpty() skuDetailsList="
                                    + skuDetailsList + ",log="+ billingResult.getDebugMessage());
                            return;
                        }

                        Log.d(TAG, "initShopHandlerHandle,skuDetailsList=" + skuDetailsList.toString());
                        //保存所需要的物品信息
                        for(SkuDetails skuDetails: skuDetailsList)
                        {
                            String goodID = skuDetails.getSku();
                            String goodDes = skuDetails.getPrice();

                            //保存全局的ID与SKU信息的对应
                            mMapSkuDetails.put(skuDetails.getSku(), skuDetails);
                            //设置商品描述
                            GoodsInfo goodInfo = getGoodInfoWithSku(goodID);
                            GoodsBuild.setGoodInfoDes(goodInfo.goodID, goodDes);
                        }

                    }
                });
    }


    //连接结果回调，成功后初始化商品
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A non-OK setup result is only logged. Nothing here retries the connection or starts the
        // shop in that case.
        Log.d(TAG, "onBillingSetupFinished:responseCode="+billingResult.getResponseCode() +"log=" + billingResult.getDebugMessage());
        if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){
            mIsInit = true;
            initShop();
        }
    }

    //断开连接后1秒重新连接
    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects after 1 s. A successful reconnection fires onBillingSetupFinished again,
        // which calls initShop again.
        Log.d(TAG, "onBillingServiceDisconnected");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBillingClient.startConnection(GooglePlayPay.this);
            }
        }, 1000);
    }

    //SDK 初始化的地方
    @Override
    protected void paySdkInitHandle() {
        // The client is built on the inherited context. Because setListener is given this object,
        // every purchase result reaches onPurchasesUpdated.
        Log.d(TAG, "paySdkInitHandle");
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(this);
    }



    //判断是否可以使用内购
    public boolean getIsCanUseInApp(){
        return mBIsCanUseInApp;
    }
    //判断是否可以使用订阅
    public boolean getIsCanUseSubs(){
        return mBisCanUseSubs;
    }

    //检测结束
    public boolean isbIsCheckPayOver(){
        // This becomes true as soon as payConsumeOrderHandle starts, not when the consume or
        // acknowledge calls finish. payCheckPay resets it to false.
        return bIsCheckPayOver;
    }

    //检测支付信息，存储本地
    protected void payCheckPay(){
        bIsCheckPayOver = false;
        // The check chain always starts with in-app purchases; the subscription check runs only
        // after the in-app query succeeds.
        payCheckInApp(100);
    }

    //检测内购
    protected void payCheckInApp(int nDelayTime)
    {
        // checkCount is a retry budget shared by both check steps. When the client is not ready,
        // each call decrements the count and retries after nDelayTime ms until the count drops
        // below 0. Starting from 10 at 100 ms, that gives 11 readiness checks over about 1 s. When
        // the client is ready, the count is decremented but not tested.
        checkCount--;

        if(mBillingClient.isReady())
        {
            payCheckInAppHandle();
        }
        else
        {
            if(checkCount < 0){
                return;
            }
            // The no-argument Handler binds to the calling thread's looper, so retries run on
            // whichever thread made this call.
            Handler checkHandler = new Handler();
            checkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    payCheckInApp(nDelayTime);
                }}, nDelayTime);
        }
    }
    //检测内购处理
    protected void payCheckInAppHandle(){
        // A query error calls payCheckInApp again at once. If the client is still ready, the query
        // repeats without a delay and without the budget stopping it. On success the stored in-app
        // purchases are replaced, in-app buying is enabled, and checkCount is reset to 3.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> list) {
                        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                            Log.d(TAG, "payCheckPay INAPP error ="+billingResult.getResponseCode());
                            payCheckInApp(100);
                            return;
                        }
                        mPurchaseList.clear();
                        mPurchaseList.addAll(list);
                        mBIsCanUseInApp = true;
                        checkCount = 3;
                        //订阅检测
                        payCheckSubs(100);

                    }
                });
    }
    /**
     * Waits until the subscriptions feature reports OK, using the budget of 3 set after the in-app
     * query. That allows 4 checks at 100 ms before giving up. If it gives up, mBisCanUseSubs stays
     * false and paySDKHandle refuses subscription purchases.
     */
    protected void payCheckSubs(int nDelayTime)
    {
        checkCount--;
        if(mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode()
                != BillingClient.BillingResponseCode.OK){
            if(checkCount < 0){
                return;
            }
            Handler cHandler = new Handler();
            cHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    payCheckSubs(nDelayTime);
                }}, nDelayTime);
            return;
        }
        payCheckSubsHandle();
    }

    //检测订阅处理
    protected void payCheckSubsHandle(){
        // On success this replaces the stored subscriptions, enables subscription buying, and runs
        // payConsumeOrder, which processes both purchase lists. A query error loops back through
        // payCheckSubs, which spends the remaining budget only while the feature check fails.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> list) {
                        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                            Log.d(TAG, "paySelectOrderHandle SUBS error ="+billingResult.getResponseCode());
                            payCheckSubs(100);
                            return;
                        }
                        mSubPurchaseList.clear();
                        mSubPurchaseList.addAll(list);

                        Log.e(TAG, "payCheckPay SUBS listPurchase =" + list);
                        mBisCanUseSubs = true;
                        payConsumeOrder();
                    }
                }
        );
    }
    //try to restore all subscriptions
    @Override
    protected void paySelectOrderHandle(PaySelectOrderLister lister){
        // When subscriptions are not usable, this returns without calling the lister, so the
        // caller gets no answer at all. Otherwise the lister is kept for onQueryPurchasesResponse.
        Log.d(TAG, "paySelectOrderHandle SUBS");
        if(!mBisCanUseSubs){
            Log.d(TAG, "paySelectOrderHandle SUBS mBisCanUseSubs=false,can not select");
            return;
        }
        mSelectOrderLister = lister;
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,this);
    }
    //paySelectOrder 的调用者，查询回调时通知它
    PaySelectOrderLister mSelectOrderLister = null;
    //查询回调：
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> listPurchase) {
        if(null == billingResult
                || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
            Log.d(TAG, "paySelectOrderHandle SUBS error ="+billingResult.getResponseCode());
            return;
        }

        GoodsBuild.getAllGoods();
        // All subscription state, both in GoodsBuild and on the native side, is cleared before the
        // query result is applied. A subscription missing from the result therefore ends up as not
        // subscribed.
        GoodsBuild.setResetGoodsSubInfo();
        JniApi.nativeResetAllShopSubs();
        Log.d(TAG, "paySelectOrderHandle SUBS");
        // An empty result is reported as not subscribed, with shop id -1.
        if(listPurchase.isEmpty())//如果是空的，可以用来做过期的提示
        {
            Log.e(TAG, "paySelectOrderHandle SUBS listPurchase.isEmpty()");
            JniApi.setGoodInfoSubsResult(false);
            paySelectReturn(-1, false);
            return;
        }
        Log.e(TAG, "paySelectOrderHandle SUBS listPurchase =" + listPurchase);

        boolean bIsHasGoodsIsSubs = false;//是否有订阅的商品
        int nSubsShopID = -1;
        for(Purchase purchase: listPurchase)
        {
            if(null == purchase){
                continue;
            }
            int purchaseState = purchase.getPurchaseState();
            // Only acknowledged purchases in the PURCHASED state count. A subscription that is
            // bought but not yet acknowledged by payConsumeOrderHandle is treated as absent here.
            if(purchase.isAcknowledged() && purchaseState == Purchase.PurchaseState.PURCHASED){//确认购买过后才认可
                //用于获取商品的信息
                Log.e(TAG, "paySelectOrderHandle SUBS  GoodsBuild.setGoodsInfoIsSubs =" + purchase.getSkus().toString()+";order:" + purchase.getOriginalJson()+"---");
                GoodsInfo goodsInfo = getGoodsInfoWithPurchase(purchase);
                if(null == goodsInfo) continue;
                GoodsBuild.setGoodsInfoIsSubs(goodsInfo.goodID, true,
                        purchase.getPurchaseToken());
                JniApi.setGoodIsSubs(goodsInfo.goodID, purchase.getPurchaseTime());
                bIsHasGoodsIsSubs = true;
                // When several subscriptions qualify, the last one in the list supplies the shop
                // id passed to the lister, though every one of them is marked as subscribed.
                nSubsShopID = goodsInfo.goodID;
            }
        }
        JniApi.setGoodInfoSubsResult(bIsHasGoodsIsSubs);
        paySelectReturn(nSubsShopID, bIsHasGoodsIsSubs);
    }

    //把订阅查询结果交给 paySelectOrder 的调用者
    protected void paySelectReturn(int nShopID, boolean bIsHave){
        // Nothing is sent if paySelectOrderHandle has never stored a lister.
        if(mSelectOrderLister != null){
            mSelectOrderLister.paySelectReturn(nShopID, bIsHave);
        }
    }

    public void showMessageDialog(){
        showMessageDialog("");
    }

    /**
     * An empty message is replaced by the network hint. The dialog is built on mGameContext, so
     * initAtGameActivity must have run before this. Pressing Ok reports the payment as failed.
     */
    public void showMessageDialog(String sMessgae){
        String finalSMsg = sMessgae;
        if(finalSMsg.isEmpty()){
            finalSMsg = "Check your network settings and try again later!!!";
        }
        // The anonymous Runnable may capture only effectively final locals, and finalSMsg is
        // reassigned, so a second final copy is needed.
        String finalSMsg1 = finalSMsg;
        Handler mainHander = new Handler(Looper.getMainLooper());
        mainHander.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mGameContext);
                builder.setCancelable(false);	//设置弹出框失去焦点是否隐藏,即是否可以用“取消”按钮关闭
                builder.setTitle("Purchasing disabled");
                builder.setMessage(finalSMsg1);
                builder.setPositiveButton("Ok",  new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        payResult(false);
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    //开始支付，未初始化时先提示
    @Override
    protected void payBeginHandle() {

        // When setup has not finished, the dialog is shown, but paySDK is still called afterwards.
        if(!mIsInit){
            Log.d(TAG, "payBegin:mIsInit == false");
            showMessageDialog();
        }
        paySDK();
    }

    //发起支付
    @Override
    protected void paySDKHandle(){
        //获取物品信息
        GoodsInfo goodInfo = GoodsBuild.getGoodsInfo(orderInfo.goodPoint);
        // The goods are looked up by the order's goodPoint. A goods entry without a SKU id cannot
        // be bought.
        if(goodInfo == null
                || goodInfo.goodPiceStr == null
                || goodInfo.goodPiceStr.isEmpty()){
            Log.e(GooglePlayPay.class.getSimpleName(), "paySDKHandle: goodsInfo == null\n" +
                    "                || goodsInfo.goodPiceStr == null\n" +
                    "                || goodsInfo.goodPiceStr.isEmpty(");
            showMessageDialog();
            return;
        }
        // Details exist only for SKUs that a detail query returned, so a SKU unknown to the store
        // ends the purchase here with a dialog.
        SkuDetails skuDetails = mMapSkuDetails.get(goodInfo.goodPiceStr);
        //没有对应的商品信息
        if(skuDetails == null){
            Log.e(GooglePlayPay.class.getSimpleName(), "paySDKHandle :skuDetails == null, mMapSkuDetails="
                    + mMapSkuDetails);
            showMessageDialog();
            return;
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        // 这里需要做订阅判断
        if (goodInfo.goodType == 1) {
            // Type 1 is treated as a subscription here, while initShopHandle sorts by
            // GOOD_TYPE_CONSUMABLES.
            if(!mBisCanUseSubs){
                Log.e(GooglePlayPay.class.getSimpleName(), "paySDKHandle : Not Support Subs!!!");
                showMessageDialog("Not Support Subscription!!!");
                return;
            }

            //设置当前已购买的订阅
            GoodsInfo currentSubGoodsInfo = GoodsBuild.getCurrentSubGoodsInfo();
            // If a subscription is already held, its token makes this purchase replace it
            // immediately with time proration, rather than add a second parallel subscription.
            if(currentSubGoodsInfo != null){
                builder.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldSkuPurchaseToken(currentSubGoodsInfo.goodToken)
                                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                                .build());
            }
        }else {
            // In-app buying is allowed only after payCheckInAppHandle has succeeded.
            if(!mBIsCanUseInApp){
                Log.e(GooglePlayPay.class.getSimpleName(), "paySDKHandle : Not Support INAPP!!!");
                showMessageDialog("Not Support INAPP!!!");
                return;
            }
        }
        // An OK result only means the purchase screen was launched. The outcome arrives later in
        // onPurchasesUpdated. The inherited context must be an Activity for the cast to work.
        BillingFlowParams billingFlowParams = builder.setSkuDetails(skuDetails).build();
        BillingResult result = mBillingClient.launchBillingFlow((Activity)context, billingFlowParams);
        if(result.getResponseCode() == BillingClient.BillingResponseCode.OK){
            Log.d(GooglePlayPay.class.getSimpleName(), "pay:result true:responseCode="+result.getResponseCode());
        }else {
            Log.e(GooglePlayPay.class.getSimpleName(), "pay:result false:responseCode="
                    +result.getResponseCode()
                    + ";log=" + result.getDebugMessage());
            // After a disconnection the client reconnects, but this purchase is not retried and
            // payResult is not reported here.
            if(result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                mBillingClient.startConnection(this);
            }
        }
    }

    //支付结果回调
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> listPurchase) {
        int responseCode = billingResult.getResponseCode();
        // 已经购买过的异常处理
        if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            // An unconsumed earlier purchase blocks buying the same item again. Consuming the
            // stored purchases clears the block for a later attempt, while this attempt is
            // reported as failed.
            Log.d(TAG, "pay:onPurchasesUpdated ITEM_ALREADY_OWNED:responseCode="+responseCode);
            payConsumeOrder();
            payResult(false);
            return;
        }

        // 支付过程中出错
        if(responseCode != BillingClient.BillingResponseCode.OK){
            Log.d(TAG, "pay:onPurchasesUpdated false:responseCode="
                    +responseCode+";log:+"+ billingResult.getDebugMessage());
            payResult(false);
            return;
        }

        //支付成功回调
        mPurchaseList.clear();
        // Both lists are replaced by the purchases in this callback, so payConsumeOrder processes
        // only these.
        mSubPurchaseList.clear();
        boolean bHasPurchased = false;//是否有已完成付款的商品
        for(Purchase purchase : listPurchase)
        {

            if (null == purchase) {
                continue;
            }
            //待付款等未完成的交易不发放商品
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                // Pending purchases are skipped, so they are neither granted nor consumed here.
                Log.d(TAG, "pay:onPurchasesUpdated purchaseState=" + purchase.getPurchaseState());
                continue;
            }

            // A purchase whose SKU matches no goods ends the callback at once, without consuming
            // anything and without reporting payResult.
            GoodsInfo goodsInfo = getGoodsInfoWithPurchase(purchase);
            if(null == goodsInfo) {
                // 无法根据购买到的商品信息查到我们的商品
                return;
            }
            // Every subscription flag is reset before this one is set, so only the newest
            // subscription stays marked.
            if(goodsInfo.goodType == 1){
                mSubPurchaseList.add(purchase);
                //设置已经订阅
                GoodsBuild.setResetGoodsSubInfo();
                GoodsBuild.setGoodsInfoIsSubs(goodsInfo.goodID, true,
                        purchase.getPurchaseToken());

                JniApi.setGoodIsSubs(goodsInfo.goodID, purchase.getPurchaseTime());
            }else{
                mPurchaseList.add(purchase);
            }
            bHasPurchased = true;
        }
        Log.d(TAG, "pay:onPurchasesUpdated " + bHasPurchased + ":responseCode="+responseCode+";log="+ billingResult.getDebugMessage());

        //消耗内购道具并确认订阅
        payConsumeOrder();
        // Success is reported when at least one purchase reached the PURCHASED state.
        payResult(bHasPurchased);
    }
    //消耗结果回调
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // A consume that returns OK or ITEM_NOT_OWNED removes the token from the list. Any other
        // code re-sends the consume at once, with no delay and no limit.
        int responseCode = billingResult.getResponseCode();
        Log.d(TAG, "PAY onConsumeResponse:responseCode="+responseCode+",purchaseToken="+purchaseToken);

        if(responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED){//已经被消耗
            removePurchase(purchaseToken);
        }
        else if(responseCode !=  BillingClient.BillingResponseCode.OK){//失败时重新消耗
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken).build();
            mBillingClient.consumeAsync(consumeParams, this);
        }
        else{
            removePurchase(purchaseToken);
        }
    }

    //从兑换码列表中删除已消耗的码及无效项
    public void removePurchase(String purchaseToken ){
        // The index advances only when nothing is removed, because removal shifts later items
        // left. For example, with [A, null, B] and token "B": A is kept (i=1), null is removed
        // (nLen=2), B is removed (nLen=1), leaving [A]. Entries with a null or empty token are
        // dropped as well.
        int nLen = mPurchaseList.size();
        Purchase purchase;
        int i = 0;
        while(i < nLen)
        {
            purchase = mPurchaseList.get(i);
            if(purchase == null ||
                    (purchase.getPurchaseToken() == null || purchase.getPurchaseToken().isEmpty())
                    || purchase.getPurchaseToken().equals(purchaseToken)
            ){
                mPurchaseList.remove(i);
                nLen = nLen -1;
            }
            else{
                i++;
            }
        }
    }
    //用 purchase 订阅信息获得对应的商品信息
    public GoodsInfo getGoodsInfoWithPurchase(Purchase purchase){
        // Returns the first goods entry whose SKU id equals any SKU of the purchase. The result is
        // null when none match, and which entry wins depends on the map's iteration order.
        List<String> listSku = (List<String>)purchase.getSkus();
        Log.d(TAG, "getGoodsInfoWithPurchase : sku ="+listSku.toString());
        Map<Integer, GoodsInfo> mapGoodInfo = GoodsBuild.getAllGoods();
        for(GoodsInfo goodsInfo: mapGoodInfo.values())
        {
            if(null == goodsInfo){
                continue;
            }

            for(String sku: listSku)
            {
                if(goodsInfo.goodPiceStr.equals(sku)){
                    return goodsInfo;
                }
            }
        }
        return null;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // A failed acknowledgement is only logged and not retried here.
        int errorCode = billingResult.getResponseCode();
        if(errorCode == BillingClient.BillingResponseCode.OK){
            return;
        }

        Log.e(TAG, "onAcknowledgePurchaseResponse:errorCode="+errorCode+"log:"+ billingResult.getDebugMessage());
    }

    /**
     * Matches a single SKU id against every goods entry and logs the id when there is no match.
     */
    protected GoodsInfo getGoodInfoWithSku(String skuID){
        Map<Integer, GoodsInfo> mapGoodInfo = GoodsBuild.getAllGoods();
        for(Map.Entry<Integer, GoodsInfo> entry: mapGoodInfo.entrySet())
        {
            if(null == entry)
                continue;
            GoodsInfo goodsInfo = entry.getValue();
            if( null == goodsInfo){
                continue;
            }
            if(goodsInfo.goodPiceStr.equals(skuID)){
                return goodsInfo;
            }
        }
        Log.e(TAG, "pay no find goodinfo;skuID="+skuID);
        return null;
    }
    @Override
    protected void payConsumeOrderHandle() {
        // The check is marked over before any consume or acknowledge call has completed.
        bIsCheckPayOver = true;
        //consume 操作
        for(Purchase purchase: mPurchaseList)
        {
            if(null == purchase) continue;
            // Only PURCHASED in-app items are consumed, so pending ones stay in the list. Consume
            // results come back to onConsumeResponse.
            if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                continue;
            }
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = this;
            mBillingClient.consumeAsync(consumeParams, listener);
        }
        //订阅使用确认的方式
        for(Purchase purchase: mSubPurchaseList)
        {
            if(null == purchase) continue;
            if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                continue;
            }
            Log.e(TAG, "payConsumeOrderHandle SUBS  GoodsBuild.setGoodsInfoIsSubs =" + purchase.getSkus().toString()+";order:" + purchase.getOriginalJson()+"---");
            GoodsInfo goodsInfo = getGoodsInfoWithPurchase(purchase);
            if(null == goodsInfo){
                continue;
            }
            // The subscription is marked in GoodsBuild before its acknowledgement completes.
            // Already acknowledged purchases are not sent again.
            GoodsBuild.setGoodsInfoIsSubs(goodsInfo.goodID, true,
                    purchase.getPurchaseToken());

            if(!purchase.isAcknowledged()){
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        (AcknowledgePurchaseResponseListener)this);
            }
        }

    }

    /**
     * The next four overrides are empty. Purchase results come through onPurchasesUpdated, and no
     * user or order creation step is done for this store.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void payCreateUserHandle() {
    }

    @Override
    protected void payCreateOrderHandle() {
    }

    @Override
    public void handleHome(Context context) {

    }


    @Override
    public void initAtApplication(Application application) {
        //检测 Google Play 服务是否可用
        mErrorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application);
        // mErrorCode stays -1 until this runs. A code other than ConnectionResult.SUCCESS later
        // triggers the error dialog in initAtGameActivity.
        Log.d(TAG, "Google Play Init code ="+mErrorCode);
    }

    @Override
    public void initAtGameActivity(Context context) {
        // The game context is stored before the base initialisation, so later message dialogs have
        // a context to build on.
        mGameContext = context;
        super.initAtGameActivity(context);
        if(mErrorCode != ConnectionResult.SUCCESS){//服务不可用时弹出错误提示
            // The availability code is also passed as the request code, and the context must be an
            // Activity.
            GoogleApiAvailability.getInstance().getErrorDialog((Activity)context, mErrorCode, mErrorCode).show();
        }
    }
}
