/*
 * Creates an order with a generated id and the catalogue item whose shop id equals the given
 * point.
 */
package com.chen.pay.common;

import java.util.Random;

public class OrderInfo {
    public String orider            = "" ;
    public GoodsInfo   goodInfo     ;
    private static Random random ;
    public int         goodPoint       ;
    public Object		mOtherData ;

    public OrderInfo( int point )
    {

        if ( random == null ){
            random = new Random() ;
        }

        // Current milliseconds followed by nextInt(89999)+10000, a five-digit suffix from 10000 to
        // 99998.
        orider = String.valueOf(System.currentTimeMillis())
                + String.valueOf(random.nextInt(89999)+10000) ;
        goodInfo	  =  GoodsBuild.getGoodsInfo(point) ;
        this.goodPoint = point ;
    }

    public void setOrider(String code){
        orider = code;
    }

}
