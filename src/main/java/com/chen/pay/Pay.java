/*
 * Holds the single payment back end, created by reflection from a class name in PayInfo, and
 * forwards initialisation and purchases to it. The call order is initAtApption, then initSDK, then
 * initAtGameActivity. Until initAtApption sets the interface, initSDK returns early and
 * initAtGameActivity does nothing.
 */
package com.chen.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.chen.pay.common.GoodsBuild;
import com.chen.pay.common.OrderInfo;
import com.chen.pay.common.PayInterface;
import com.chen.pay.common.PayResultInterface;

public class Pay{
	
	private static Pay _single = null;

	private PayInterface payInterface = null;
	public boolean m_bInitSucc = false;
	private boolean m_bIsHavaInterface = false;


	public static Pay getInstance(){
		if(_single == null){
			_single = new Pay();
		}
		return _single;
	}

	public PayInterface getPayInterface() { return payInterface; }

	//支付入口
	public void pay(Context context, int pointId, PayResultInterface payResult){
		OrderInfo orderInfo = new OrderInfo(pointId);

		// This requires payInterface to be set. If reflection did not create it, payInterface is
		// null here.
		payInterface.pay(context,orderInfo,payResult);
	}

	//支付初始化
	public void initSDK(Context context){
		if(null != context){
			System.out.println("支付初始化");
		}else{
			System.out.println("支付初始化失败，context为空");
		}
		if(! m_bIsHavaInterface){
			System.out.println("支付初始化失败，payInterface为空");
			return;
		}
		payInterface.initSDK(context);
	}

	//application
	public void initAtApption(Application application) {

		try {
			// If goods setup fails, the failure is only logged and the back end is still created.
			GoodsBuild.initGoodsInfo(application);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("无shop.sp或sp解析失败");
		}

		// Index 1 selects the second name in the list. That class needs a public no-argument
		// constructor and must implement PayInterface.
		String payName = PayInfo.m_sPaySdkClassNames[1];
		//支付对象实例化
		try {
			payInterface = (PayInterface) Class.forName(payName).newInstance();

			// initSDK tests this flag rather than checking payInterface for null.
			m_bIsHavaInterface = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (! m_bIsHavaInterface) {
			System.out.println("支付实例化失败！！！,payName=" + payName);
		} else {
			System.out.println("支付实例化成功！,payName=" + payName);
			payInterface.initAtApplication(application);
		}
	}

	//游戏中 activity
	public void initAtGameActivity(Activity activity) {
	    if (payInterface == null) {
            System.out.println("payInterface == null");
            return;
        }
        payInterface.initAtGameActivity(activity);
    }
}
