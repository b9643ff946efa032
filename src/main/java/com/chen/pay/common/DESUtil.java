/*
 * Encrypts and decrypts strings with DES and Base64 through two paths that differ in how the key
 * is read and which transformation runs. The encrypt1/decrypt1 pair parses the key as hexadecimal
 * through HexString2Bytes and parse, builds the key in keyGenerator, and runs DES in ECB mode with
 * no padding, so callers must supply block-aligned data. The encrypt/decrypt family, including the
 * UTF-8 shortcuts, uses the raw bytes of the key string and the plain "DES" transformation in the
 * private encrypt and descrypt helpers. Text encrypted by one path must be decrypted by the same
 * path with the same key string.
 */
package com.chen.pay.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
    /**
     * Used only by keyGenerator; the private encrypt and descrypt helpers name the algorithm
     * directly.
     */
    public static final String KEY_ALGORITHM = "DES";

    /**
     * DES，ECB模式，不填充：输入数据长度必须是8字节的整数倍。
     */
    public static final String CIPHER_ALGORITHM = "DES/ECB/NoPadding";

    /**
     * 根据十六进制密钥字符串生成SecretKey
     */
    private static SecretKey keyGenerator(String strKey) throws Exception {

        SecretKey key;
        // The key text needs at least 16 hex digits, because DESKeySpec reads the first 8 bytes
        // and throws InvalidKeyException if there are fewer; any bytes after the eighth are
        // ignored.
        byte[] bytes = HexString2Bytes(strKey);

        DESKeySpec desKey = new DESKeySpec(bytes);

        // 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);

        // 将DESKeySpec对象转换成Key
        key = keyFactory.generateSecret(desKey);

        return key;
    }

    /**
     * Turns each pair of characters into one byte, high nibble first; for example "0A1b" gives
     * 0x0A then 0x1B. An odd-length string loses its last character because the array holds length
     * / 2 bytes, and an empty string gives an empty array.
     */
    public static byte[] HexString2Bytes(String src) {
        int size = src.length();
        byte[] ret = new byte[size / 2];
        int index = 0;
        for (int i = 0; i < ret.length; i++) {
            char char1 = src.charAt(index++);
            char char2 = src.charAt(index++);
            ret[i] = (byte) ((parse(char1) << 4) | parse(char2));
        }

        return ret;
    }

    /**
     * Maps one hex digit to 0–15 by testing against 'a', then 'A', then '0'. The 0x0f mask keeps
     * four bits, so a non-hex character is not rejected but folds into some nibble; for example
     * 'g' gives 16 & 0x0f = 0.
     */
    private static int parse(char c) {
        if (c >= 'a')
            return (c - 'a' + 10) & 0x0f;
        if (c >= 'A')
            return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }


    /**
     * 加密
     *
     * @param src 数据源
     * @param key 十六进制密钥字符串
     * @return 返回Base64编码的加密数据
     */
    public static String encrypt1(String src, String key)    throws Exception {
        // --生成密匙
        SecretKey secretKey = keyGenerator(key);

        // 指定算法类型
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

        // 用密匙初始化Cipher对象，ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());

        // 执行加密操作
        byte[] bytes = cipher.doFinal(src.getBytes("UTF8")) ;

        // By this point the UTF-8 input had to be a multiple of 8 bytes, or doFinal threw
        // IllegalBlockSizeException out of encrypt1. The loop prints each ciphertext byte as a
        // signed decimal and does not change the result.
        for (int i = 0; i < bytes.length; i++) {
            System.out.print(bytes[i] + " ");
        }
        System.out.println();

        // Base64.DEFAULT wraps long output into lines and ends it with a newline; decrypt1 decodes
        // with the same flag.
        return Base64.encodeToString(bytes,Base64.DEFAULT) ;
    }




    /**
     * 解密：必须与加密时采用的transformation相同
     *
     * @param data 加密后的数据
     * @param key  十六进制密钥字符串
     */
    public static String decrypt1(String data, String key) throws Exception {
        // Rebuilds the key from the same hex text, so it must match the key string given to
        // encrypt1.
        SecretKey secretKey = keyGenerator(key);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // ECB takes no IV, so the key alone sets up decryption.
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] encryData = Base64.decode(data,Base64.DEFAULT);
        // new String(byte[]) uses the platform default charset, which is UTF-8 on Android and so
        // matches encrypt1. Any filler the caller added to reach a multiple of 8 bytes remains in
        // the result.
        String dat = new String(cipher.doFinal(encryData)) ;

        return dat;
    }


    /**
     * Uses the raw-key path, not the hex-key path of encrypt1.
     */
    public static String encryptUTF8(String src, String key)
            throws UnsupportedEncodingException {
        return encrypt(src, "UTF-8", key);
    }

    /**
     * Passes the Base64 text as UTF-8 bytes, so the call reaches the byte[] overload of decrypt.
     * Base64 text is ASCII, so this decodes the same as passing the string.
     */
    public static String decryptUTF8(String encryptStr, String key)
            throws UnsupportedEncodingException {
        return decrypt(encryptStr.getBytes("UTF-8"), "UTF-8", key);
    }

    /**
     * Encodes the text in charSet, encrypts it with the raw key bytes and Base64-encodes the
     * result. An unsupported charSet throws UnsupportedEncodingException.
     */
    public static String encrypt(String src, String charSet, String key)
            throws UnsupportedEncodingException {
        byte[] byt = encrypt(src.getBytes(charSet), key);
        return Base64.encodeToString(byt,Base64.DEFAULT);
    }

    /**
     * Decodes the Base64 text, decrypts it, and then decodes the plaintext with charSet, which
     * must be the charset used when encrypting.
     */
    public static String decrypt(String encryptStr, String charSet, String key)
            throws UnsupportedEncodingException {
        byte[] byt = descrypt(Base64.decode(encryptStr,Base64.DEFAULT), key);

        return new String(byt, charSet);
    }

    /**
     * Same as the String overload, but the Base64 text arrives as bytes.
     */
    public static String decrypt(byte[] encryptStr, String charSet, String key)
            throws UnsupportedEncodingException {
        byte[] byt = descrypt(Base64.decode(encryptStr,Base64.DEFAULT), key);

        return new String(byt, charSet);

    }

    /**
     * Builds the DES key from key.getBytes(), the default-charset bytes of the key string, so the
     * key needs at least 8 bytes and only the first 8 count. Each checked failure is printed and
     * the method goes on; a failed doFinal leaves result null.
     */
    private static byte[] encrypt(byte[] src, String key) {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = null;
        try {
            dks = new DESKeySpec(key.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = null;

        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SecretKey securekey = null;
        try {
            securekey = keyFactory.generateSecret(dks);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        // Cipher对象实际完成加密操作
        Cipher cipher = null;
        try {
            // Plain "DES" leaves the mode and padding to the provider's defaults; descrypt asks
            // for the same name so that both sides agree.
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        // 用密匙初始化Cipher对象
        try {
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 现在，获取数据并加密
        byte[] result = null;
        // 正式执行加密操作
        try {
            result = cipher.doFinal(src);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Mirrors encrypt in DECRYPT_MODE. The key string and the "DES" name must match those used to
     * encrypt. A failed doFinal, for example from a wrong key or cut-off data, is printed and
     * returns null.
     */
    private static byte[] descrypt(byte[] src, String key) {
        SecureRandom sr = new SecureRandom();

        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = null;
        try {
            dks = new DESKeySpec(key.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = null;

        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SecretKey securekey = null;
        try {
            securekey = keyFactory.generateSecret(dks);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        // Cipher对象实际完成解密操作
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        // 用密匙初始化Cipher对象
        try {
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        byte[] result = null;
        // 正式执行解密操作
        try {
            result = cipher.doFinal(src);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return result;
    }
}
