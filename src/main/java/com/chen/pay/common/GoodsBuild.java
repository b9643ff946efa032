/*
 * Keeps the shop catalogue as process-wide static state: a map of GoodsInfo by shop id, a map of
 * active flags for subscription goods, and a JSON copy of the catalogue that carries a havePay
 * field. initGoodsInfo must run first; it fills both maps from the embedded JSON, and most other
 * methods assume the maps exist. Descriptions change in two steps: setGoodInfoDes updates a
 * GoodsInfo, then upGoodInfoJson copies every description into the text returned by getShopJson.
 * Subscription state moves through setGoodsInfoIsSubs and setResetGoodsSubInfo and is read by the
 * getters on the flag map.
 */
package com.chen.pay.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBuild {
    /**
     * Starts true and is changed only by setIsHavePay; initGoodsInfo writes havePay as 1 into the
     * JSON without touching this flag.
     */
    private static boolean g_bIsHavaPay = true;
    /**
     * Keyed by the shopId field, not id; getGoodsInfo and OrderInfo look goods up by that key.
     * Null until initGoodsInfo runs.
     */
    private static Map<Integer, GoodsInfo> allGoods ;
    /**
     * One entry per subscription good (goodType 1), true while that subscription is active. Every
     * good in the embedded catalogue has goodType 0, so with that catalogue the map stays empty.
     */
    private static Map<Integer, Boolean> goodSubInfos ;
    /**
     * Empty text until initGoodsInfo runs, so setIsHavePay and upGoodInfoJson fail to parse it
     * before then and only print the error.
     */
    private static String shopJson ="";
    private static final String shop_key = "YOUR_SHOP_KEY";

    /**
     * Looks up by shop id and returns null for an unknown id. The map must already exist, so
     * initGoodsInfo has to have run.
     */
    static public GoodsInfo getGoodsInfo(int idx){
        return allGoods.get(idx);
    }

    public static void initGoodsInfo(Context act) throws Exception {
        System.out.println("initGoodsInfo");
        // A repeated call reuses the maps and clears them, so a reload keeps no stale entries.
        if(allGoods==null){
            allGoods = new HashMap<>();
        }else{
            allGoods.clear();
        }
        if(goodSubInfos==null){
            goodSubInfos = new HashMap<>();
        }else{
            goodSubInfos.clear();
        }


        // Every value is a string, numbers included, and is parsed below. In each entry id equals
        // shopId, so either can serve as the lookup key.
        shopJson = "{\"shop\":[\n" +
                "{\"id\":\"1\",\"name\":\"Special Pack\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"19.99\",\"unit\":\"\",\"des\":\"$19.99\",\"goodType\":\"0\",\"shopId\":\"1\",\"priceStr\":\"com.madden.mahjong.solitaire.packs\",\"remark\":\"\"},\n" +
                "{\"id\":\"2\",\"name\":\"Coins Pack 1\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"1.99\",\"unit\":\"\",\"des\":\"$1.99\",\"goodType\":\"0\",\"shopId\":\"2\",\"priceStr\":\"com.madden.mahjong.solitaire.coins1\",\"remark\":\"\"},\n" +
                "{\"id\":\"3\",\"name\":\"Coins Pack 2\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"4.99\",\"unit\":\"\",\"des\":\"$4.99\",\"goodType\":\"0\",\"shopId\":\"3\",\"priceStr\":\"com.madden.mahjong.solitaire.coins2\",\"remark\":\"\"},\n" +
                "{\"id\":\"4\",\"name\":\"Coins Pack 3\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"9.99\",\"unit\":\"\",\"des\":\"$9.99\",\"goodType\":\"0\",\"shopId\":\"4\",\"priceStr\":\"com.madden.mahjong.solitaire.coins3\",\"remark\":\"\"},\n" +
                "{\"id\":\"5\",\"name\":\"Coins Pack 4\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"19.99\",\"unit\":\"\",\"des\":\"$19.99\",\"goodType\":\"0\",\"shopId\":\"5\",\"priceStr\":\"com.madden.mahjong.solitaire.coins4\",\"remark\":\"\"},\n" +
                "{\"id\":\"6\",\"name\":\"Shuffle Pack 1\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"3.99\",\"unit\":\"\",\"des\":\"$1.99\",\"goodType\":\"0\",\"shopId\":\"6\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle1\",\"remark\":\"\"},\n" +
                "{\"id\":\"7\",\"name\":\"Shuffle Pack 2\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"9.99\",\"unit\":\"\",\"des\":\"$4.99\",\"goodType\":\"0\",\"shopId\":\"7\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle2\",\"remark\":\"\"},\n" +
                "{\"id\":\"8\",\"name\":\"Shuffle Pack 3\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"19.99\",\"unit\":\"\",\"des\":\"$9.99\",\"goodType\":\"0\",\"shopId\":\"8\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle3\",\"remark\":\"\"},\n" +
                "{\"id\":\"9\",\"name\":\"Shuffle Pack 4\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"29.99\",\"unit\":\"\",\"des\":\"$19.99\",\"goodType\":\"0\",\"shopId\":\"9\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle4\",\"remark\":\"\"},\n" +
                "{\"id\":\"10\",\"name\":\"Bombs Pack 1 \",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"1.99\",\"unit\":\"\",\"des\":\"$1.99\",\"goodType\":\"0\",\"shopId\":\"10\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs1\",\"remark\":\"\"},\n" +
                "{\"id\":\"11\",\"name\":\"Bombs Pack 2\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"4.99\",\"unit\":\"\",\"des\":\"$4.99\",\"goodType\":\"0\",\"shopId\":\"11\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs2\",\"remark\":\"\"},\n" +
                "{\"id\":\"12\",\"name\":\"Bombs Pack 3\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"9.99\",\"unit\":\"\",\"des\":\"$9.99\",\"goodType\":\"0\",\"shopId\":\"12\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs3\",\"remark\":\"\"},\n" +
                "{\"id\":\"13\",\"name\":\"Bombs Pack 4\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"19.99\",\"unit\":\"\",\"des\":\"$19.99\",\"goodType\":\"0\",\"shopId\":\"13\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs4\",\"remark\":\"\"},\n" +
                "{\"id\":\"14\",\"name\":\"Starter Pack\",\"amout\":\"1\",\"price\":\"10\",\"proporte\":\"10\",\"gamePrice\":\"1.99\",\"unit\":\"\",\"des\":\"$1.99\",\"goodType\":\"0\",\"shopId\":\"14\",\"priceStr\":\"com.madden.mahjong.solitaire.starter\",\"remark\":\"\"}\n" +
                "]}";

        // Malformed text or a missing shop array throws JSONException out of initGoodsInfo, and
        // the maps are already cleared when that happens.
        JSONObject joShop = new JSONObject(shopJson);
        JSONArray arShop = joShop.getJSONArray("shop");
        int len = arShop.length();
        System.out.println("initGoodsInfo len="+len);
        for (int i = 0; i < len; i++) {
            // optJSONObject returns null for an element that is not an object, and that element is
            // skipped.
            JSONObject joTmp=arShop.optJSONObject(i);
            if(null==joTmp){
                continue;
            }

            // getString throws JSONException when a field is missing, which ends the whole load.
            // An empty id falls back to 0, and a non-numeric id makes Integer.valueOf throw
            // NumberFormatException.
            String sTmp = joTmp.getString("id").trim();
            int nID=0;
            if((null!=sTmp)&&(!sTmp.isEmpty())){
                nID=Integer.valueOf(sTmp);
            }

            String sSname =joTmp.getString("name").trim();

            sTmp =joTmp.getString("shopId").trim();
            int nShopId=0;
            if((null!=sTmp)&&(!sTmp.isEmpty())){
                nShopId=Integer.valueOf(sTmp);
            }

            sTmp =joTmp.getString("amout").trim();
            int nAmout =0;
            if((null!=sTmp)&&(!sTmp.isEmpty())){
                nAmout=Integer.valueOf(sTmp);
            }

            sTmp =joTmp.getString("price").trim();
            int nPrice=0;
            if((null!=sTmp)&&(!sTmp.isEmpty())){
                nPrice=Integer.valueOf(sTmp);
            }
            String sprice = joTmp.getString("priceStr").trim();
            String sDes = joTmp.getString("des").trim();
            String sRemark = joTmp.getString("remark").trim();

            // goodType and proporte are not trimmed, so surrounding spaces would make
            // Integer.valueOf throw.
            sTmp =joTmp.getString("goodType");
            int nGoodType=0;
            if((null!=sTmp)&&(!sTmp.isEmpty())){
                nGoodType = Integer.valueOf(sTmp);
            }

            sTmp =joTmp.getString("proporte");
            int nProporte=0;
            if((null!=sTmp)&&(!sTmp.isEmpty())){
                nProporte=Integer.valueOf(sTmp);
            }
            sTmp=joTmp.getString("gamePrice");
            float nGamePrice=0;
            if((null!=sTmp)&&(!sTmp.isEmpty())) {
                // Parsed as a float, so "19.99" becomes the nearest float value.
                nGamePrice = Float.valueOf(sTmp);
            }
            String sUnit=joTmp.getString("unit").trim();

            // Argument order follows the GoodsInfo constructor: id becomes goodIndex and shopId
            // becomes goodID.
            GoodsInfo goodsInfo = new GoodsInfo(  nID,   sSname,  nShopId,  nAmout,  nPrice,  sprice,
                     sDes,   sRemark,  nGoodType, nProporte , nGamePrice, sUnit);
            // A later entry with the same shopId replaces the earlier one.
            allGoods.put(nShopId,goodsInfo);

            // Only subscription goods get a flag, and it starts as false.
            if(goodsInfo.goodType ==GoodsInfo.GOOD_TYPE_SUBSCRIPTION){
                goodSubInfos.put(nShopId,false);
            }

        }

        // havePay is added after the loop, and the re-serialised, compact object replaces the
        // embedded text.
        joShop.put("havePay",1);
        shopJson = joShop.toString();
            System.out.println("initGoodsInfo shopJson="+shopJson);

    }

    /**
     * Writes true as 1 and false as -1 into shopJson. The boolean is stored first, so it changes
     * even when the JSON cannot be parsed.
     */
    static public void setIsHavePay(boolean bHavaPay){
        int nHave = 1;
        if(!bHavaPay){
            nHave=-1;
        }
        g_bIsHavaPay=bHavaPay;
        try {
            JSONObject joShop = new JSONObject(shopJson);
            joShop.put("havePay",nHave);
            shopJson =joShop.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static public boolean getIsHavaPay(){
        return g_bIsHavaPay;
    }

    static public String getShopJson(){
        return shopJson;
    }

    static public Map<Integer, GoodsInfo> getAllGoods(){
        return allGoods;
    }

    /**
     * Unknown shop ids are ignored. The new text reaches shopJson only when upGoodInfoJson runs.
     */
    static public void setGoodInfoDes(int shopID ,String shopDes){
        if(!allGoods.containsKey(shopID)){
            return;
        }
        allGoods.get(shopID).setGoodDes(shopDes);

    }
    /**
     * Rewrites each entry's des from the matching GoodsInfo and skips entries with an empty
     * shopId. Any failure, including a shopId missing from allGoods, jumps to the catch before
     * shopJson is reassigned, so the old text stays.
     */
    static public void upGoodInfoJson(){
        try {
            JSONObject joShop = new JSONObject(shopJson);
            JSONArray arShop = joShop.getJSONArray("shop");
            int len = arShop.length();
            for (int index = 0; index < len; index++) {
                JSONObject joTmp = arShop.optJSONObject(index);
                if(null==joTmp){
                    continue;
                }
                String sTmp =joTmp.getString("shopId").trim();
                int nShopId=0;
                if((null!=sTmp)&&(!sTmp.isEmpty())){
                    nShopId=Integer.valueOf(sTmp);
                }else{
                    continue;
                }
                joTmp.put("des",allGoods.get(nShopId).goodDes);
            }

            shopJson =joShop.toString();
            System.out.println("pay setGoodInfoDes：：allGoods:"+allGoods.toString());
            System.out.println("pay setGoodInfoDes：：shop:"+shopJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for ids that are not subscription goods. The flag map must already exist.
     */
    static public boolean getGoodInfoIsSubs(int nShopId){
        if(!goodSubInfos.containsKey(nShopId)){
            return false;
        }
        return goodSubInfos.get(nShopId);
    }
    /**
     * True when at least one subscription is marked active; false before initialisation.
     */
    static public  boolean getGoodInfoHaveIsSubs(){
        if(goodSubInfos==null) return false;
        for (boolean value:goodSubInfos.values()) {
            if(value){
                return true;
            }
        }
        return false;
    }

    /**
     * Updates only ids already registered as subscriptions. It keeps the token while the
     * subscription is active and clears it otherwise.
     */
    static public  void setGoodsInfoIsSubs(int nShopId,boolean subs,String goodToken){
        if(goodSubInfos!=null){
            if(goodSubInfos.containsKey(nShopId)){
                goodSubInfos.put(nShopId,subs);
                if(subs){
                    // allGoods holds the same key, because initGoodsInfo fills both maps together.
                    allGoods.get(nShopId).goodToken = goodToken;
                }else{
                    allGoods.get(nShopId).goodToken = "";
                }
            }
        }
    }
    /**
     * Marks every subscription inactive and leaves goodToken as it is.
     */
    static public void setResetGoodsSubInfo(){
        if(goodSubInfos==null) return;
        Iterator<Integer>  it = goodSubInfos.keySet().iterator();
        while(it.hasNext()){
            int index  = it.next();
            // Replacing the value of an existing key does not change the HashMap's structure, so
            // doing it while iterating the key set does not throw ConcurrentModificationException.
            goodSubInfos.put(index,false);
        }
    }

    /**
     * Returns the first active subscription in HashMap iteration order, or null when none is
     * active or before initialisation. When several are active, the map does not define which one
     * comes first.
     */
    static public GoodsInfo getCurrentSubGoodsInfo(){
        if(goodSubInfos==null) return null;
        Set<Map.Entry<Integer, Boolean>>  valueStr = goodSubInfos.entrySet();
        Iterator<Map.Entry<Integer, Boolean>> it = valueStr.iterator();
        while(it.hasNext()){
            Map.Entry<Integer, Boolean> entry = it.next();
            boolean isSub = (boolean)entry.getValue();
            if(isSub){
                GoodsInfo  info = allGoods.get(entry.getKey());
                return info;
            }
        }
        return null;
    }

    static public final String getShopKey(){
        return  shop_key;
    }


}
