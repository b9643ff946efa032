/*
 * Starts the game through GameHost and checks its bridges. The activity must be AppActivity, and
 * the JSON from getCommonInfo and getShopInfo must carry the game name, the package, 14 shop goods
 * and havePay 1.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chen.pay.JniApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app from the manifest, GameFristActivity, then the game activity with its Java
 * bridges set.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsTheGameActivityWithItsBridges() throws Exception {
        Activity game = GameHost.start();
        assertTrue(game instanceof AppActivity);

        String commonInfo = JniApi.getCommonInfo();
        String shopInfo = JniApi.getShopInfo();
        // Both strings are printed so that a failing field can be read in the test output.
        System.out.println("common info: " + commonInfo);
        System.out.println("shop: " + shopInfo);

        JSONObject common = new JSONObject(commonInfo);
        assertEquals("Mahjong Solitaire", common.getString("gameName"));
        assertEquals("com.chen", common.getString("packageName"));
        JSONObject shop = new JSONObject(shopInfo);
        assertEquals(14, shop.getJSONArray("shop").length());
        assertEquals(1, shop.getInt("havePay"));
    }
}
