/*
 * Checks DESUtil's ciphers and hex parser. encrypt1/decrypt1 with a hex key round-trip whole
 * 8-byte blocks and reject 7 bytes with IllegalBlockSizeException. encryptUTF8/decryptUTF8
 * round-trip mixed-script text.
 */
package com.chen.pay.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.IllegalBlockSizeException;

@RunWith(RobolectricTestRunner.class)
public class DESUtilTest {
    private static final String HEX_KEY = "133457799BBCDFF1";

    @Test
    public void hexKeyCipherRoundTripsWholeBlocks() throws Exception {
        // "coins=1200;vip=3" is 16 bytes, exactly two blocks.
        String secret = DESUtil.encrypt1("coins=1200;vip=3", HEX_KEY);
        assertNotEquals("coins=1200;vip=3", secret);
        assertEquals("coins=1200;vip=3", DESUtil.decrypt1(secret, HEX_KEY));
    }

    @Test
    public void hexKeyCipherTakesOnlyWholeEightByteBlocks() throws Exception {
        try {
            DESUtil.encrypt1("seven!!", HEX_KEY);
            fail("a text of 7 bytes has no padding");
        } catch (IllegalBlockSizeException expected) {
        }
    }

    @Test
    public void utf8CipherRoundTripsAnyText() throws Exception {
        String secret = DESUtil.encryptUTF8("Level 7 — 三星!", "8charKey");
        assertEquals("Level 7 — 三星!", DESUtil.decryptUTF8(secret, "8charKey"));
    }

    @Test
    public void hexStringsBecomeBytesInEitherCase() {
        // "0a" gives 10, and "FF" gives 255, which as a signed byte is -1.
        assertArrayEquals(new byte[] {10, -1}, DESUtil.HexString2Bytes("0aFF"));
    }
}
