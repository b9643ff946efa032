/*
 * Carries payment and subscription requests from native code into the payment layer and returns
 * results to native methods, passing each step through one Handler. A purchase runs pay, then
 * payBegin, then the payment callback, then payResult, then nativePayResult. A subscription query
 * runs upGoodInfoIsSubs, then sendGoodInfoIsSubsMessage, then nativeGoodsSubsReturn. getInstance
 * returns null until init has run.
 */
package com.chen.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chen.common.CommonInfo;
import com.chen.pay.common.GoodsBuild;
import com.chen.pay.common.PayBase;
import com.chen.pay.common.PayResultInterface;

public class JavaJni {
	
	private static JavaJni _singlen = null;

	private Context mContext = null;


    private final int Message_Pay_Begin = 100;
    private final int Message_Pay_Result = 101;
    private final int Message_Get_Rank = 102;
    private final int Message_Goods_Subs = 103;

	
	public JavaJni(){
		
	}

    /**
     * The handler is built with the no-argument constructor while init creates the first instance,
     * so it binds to that thread's Looper. Because dispatchMessage is overridden, only the what
     * code is acted on, and a Runnable posted here would not run.
     */
    private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
                case Message_Pay_Begin:
                    payBegin(msg.arg1);
                    break;
                case Message_Pay_Result:
                    nativePayResult(msg.arg1,msg.arg2);
                    break;
                case Message_Get_Rank:
                    String sRank = String.valueOf(msg.obj);
                    nativeGetRank(sRank);
                    break;
                case Message_Goods_Subs:
                    nativeGoodsSubsReturn(msg.arg2);
                    break;

			}
		}
		
	};
	
	public static void init(Context context){
        if (_singlen == null) {
            _singlen = new JavaJni();
        }
		// This runs on every call, not only the first, so a later init replaces mContext and runs
		// Pay.initSDK again on the same instance.
		JavaJni.getInstance().initContent(context);
	}
	/**
	 * 获取实例
	 */
	public static JavaJni getInstance(){
		return _singlen;
	}
	
	
	
	public void initContent(Context context){
		mContext = context;
		Pay.getInstance().initSDK(context);
	}





    //支付 c++入口
    public void pay(int payID){
        // Posting here, rather than calling payBegin directly, starts the purchase on the
        // handler's thread.
        Message message = handler.obtainMessage();
        message.what = Message_Pay_Begin;
        message.arg1 = payID;
        handler.sendMessage(message);
    }
    //支付 java本身
    public void payBegin(int payID){
        System.out.println("JavaJni:payId="+payID);
        Pay.getInstance().pay(mContext,payID,new PayResultInterface() {
            @Override
            public void PayResult(int point, boolean isSuc) {
                System.out.println("JavaJni:fanhui:point="+point+",isSuc="+isSuc);
                // The point value from the payment layer is passed on as the pay id.
                payResult(point,isSuc);
            }
        });
    }

    //支付返回 用handler转到主线程之后走这个
    public void payResult(int payID,boolean isSuc){
        Message message = handler.obtainMessage();
        message.what = Message_Pay_Result;
        message.arg1 = payID;
        // Success is sent as 1 and failure as -1, never 0. nativePayResult receives this value as
        // nResult.
        message.arg2 = isSuc ? 1:-1;
        handler.sendMessage(message);
    }

    //c++ 获取商品信息接口
    public String getShopInfo(){
        return GoodsBuild.getShopJson();
    }



    //c++ 获取commonInfo
    public String getCommonInfo(){
        return CommonInfo.getJsonString();
    }


    //c++ 询问是否有从google上返回的订阅信息
    public void upGoodInfoIsSubs() {

        // If GoodsBuild already reports a subscription, true is sent at once. Otherwise the pay
        // interface, which must be a PayBase, is asked, and its answer is sent when it calls back.
        // The callback ignores the shop id.
        boolean bIsHave = GoodsBuild.getGoodInfoHaveIsSubs();
        if (bIsHave) {
            sendGoodInfoIsSubsMessage(bIsHave);
        } else {
            PayBase payBase = (PayBase) Pay.getInstance().getPayInterface();
            payBase.paySelectOrder(new PayBase.PaySelectOrderLister() {
                @Override
                public void paySelectReturn(int nShopID, boolean bIsHave) {
                    sendGoodInfoIsSubsMessage(bIsHave);
                }
            });
        }
    }



    public void sendGoodInfoIsSubsMessage(boolean bIsHave) {
        Message message = handler.obtainMessage();
        message.what = Message_Goods_Subs;
        message.arg2 = bIsHave ? 1:-1;
        handler.sendMessage(message);
    }


    public static native void nativePayResult(int nGoodsId, int nResult);

    public static native void nativeGetRank(String ranks);

    public static native void nativeGoodsSubsReturn(int result);
}
