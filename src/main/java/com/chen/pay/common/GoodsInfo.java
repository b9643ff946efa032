/*
 * Holds one shop item as parsed by GoodsBuild. Most fields are final; the description, the remark
 * and the purchase token can change, and GoodsBuild sets the token for active subscriptions.
 */
package com.chen.pay.common;

public class GoodsInfo {
    /**
     * Values for goodType; GoodsBuild tracks active state only for GOOD_TYPE_SUBSCRIPTION.
     */
    public final static int GOOD_TYPE_CONSUMABLES =0;
    public final static int GOOD_TYPE_SUBSCRIPTION=1;

    /**
     * Taken from the catalogue's id; goodID holds shopId, which is the key GoodsBuild uses.
     */
    public final int goodIndex;
    public final String goodName;
    public final int goodID          ;
    public final int goodAmout           ;
    public final int goodPice            ;
    public final String goodPiceStr      ;
    /**
     * Changed through setGoodDes, then copied into the shop JSON by GoodsBuild.upGoodInfoJson.
     */
    public String goodDes           ;
    public String goodRemark        ;
    public final  int goodType ;// 0:not renew ;1:Renew
    public final  float gamePrice;
    public final  int proporte;
    public final  String unit;
    /**
     * Stays empty unless GoodsBuild marks this subscription active.
     */
    public  String goodToken="";
    /**
     * proporte comes before gamePrice in the parameters, the reverse of the field order, and
     * callers must follow this order.
     */
    public GoodsInfo(int goodIndex, String goodName, int goodID, int goodAmout,
                     int goodPice, String goodPiceStr, String goodDes, String goodRemark,int goodType,
                     int proporte, float gamePrice,String unit){
        this.goodIndex   =goodIndex;
        this.goodName    =goodName ;
        this.goodID      =goodID    ;
        this.goodAmout   =goodAmout   ;
        this.goodPice    =goodPice    ;
        this.goodPiceStr =goodPiceStr ;
        this.goodDes     =goodDes     ;
        this.goodRemark  =goodRemark  ;
        this.goodType   =goodType  ;
        this.proporte    = proporte;
        this.gamePrice   = gamePrice;
        this.unit        = unit;
    }

    public void setGoodDes(String goodDes){
        this.goodDes = goodDes;
    }
    @Override
    public String toString(){
        String str = "GoodsInfo{"+   "goodIndex=" + this.goodIndex +
                ", goodName='" + this.goodName + '\'' +
                ", goodID=" + this.goodID +
                ", goodAmout=" + this.goodAmout +
                ", goodPice=" + this.goodPice +
                ", goodPiceStr='" + this.goodPiceStr + '\'' +
                ", goodDes='" + this.goodDes + '\'' +
                ", goodRemark='" + this.goodRemark + '\'' +
                ", goodType=" + this.goodType +
                ", proporte=" + this.proporte +
                ", gamePrice=" + this.gamePrice +
                ", unit='" + this.unit+ '\''+
                ", goodToken='"+ this.goodToken + '\''+
                '}';

        return  str;
    }
}
