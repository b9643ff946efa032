/*
 * Holds two static constants. One is a JSON catalogue of 14 shop goods stored as a single string.
 * The other is a list of fully qualified payment back-end class names, from which
 * Pay.initAtApption instantiates the entry at index 1.
 */
package com.chen.pay;

/**
 * Contains only static final constants, read by name from other classes; nothing here is computed
 * at run time.
 */
public class PayInfo {

    /**
     * A single JSON object whose "shop" key holds an array of 14 objects with ids 1 to 14. Every
     * object has the same twelve keys, and every value, numbers and prices included, is a quoted
     * string. Keys are spelled as they stand, such as "amout" and "proporte", so a parser must
     * match those exact names. In every entry, id equals shopId, amout is "1", price and proporte
     * are "10", goodType is "0", and unit and remark are empty. Each object except the last ends
     * with a comma, and the embedded \n is only JSON whitespace.
     */
    public static final String shopInfo =
                    "{\"shop\":[\n" +

                    "{\"id\":\"1\"," +
                    "\"name\":\"Special Pack\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"19.99\",\"unit\":\"\"," +
                    "\"des\":\"$19.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"1\",\"priceStr\":\"com.madden.mahjong.solitaire.packs\",\"remark\":\"\"},\n" +

                    "{\"id\":\"2\"," +
                    "\"name\":\"Coins Pack 1\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"1.99\",\"unit\":\"\"," +
                    "\"des\":\"$1.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"2\",\"priceStr\":\"com.madden.mahjong.solitaire.coins1\",\"remark\":\"\"},\n" +


                    "{\"id\":\"3\"," +
                    "\"name\":\"Coins Pack 2\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"4.99\",\"unit\":\"\"," +
                    "\"des\":\"$4.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"3\",\"priceStr\":\"com.madden.mahjong.solitaire.coins2\",\"remark\":\"\"},\n" +

                    "{\"id\":\"4\"," +
                    "\"name\":\"Coins Pack 3\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"9.99\",\"unit\":\"\"," +
                    "\"des\":\"$9.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"4\",\"priceStr\":\"com.madden.mahjong.solitaire.coins3\",\"remark\":\"\"},\n" +

                    "{\"id\":\"5\"," +
                    "\"name\":\"Coins Pack 4\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"19.99\",\"unit\":\"\"," +
                    "\"des\":\"$19.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"5\",\"priceStr\":\"com.madden.mahjong.solitaire.coins4\",\"remark\":\"\"},\n" +

                    "{\"id\":\"6\"," +
                    "\"name\":\"Shuffle Pack 1\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"3.99\",\"unit\":\"\"," +
                    "\"des\":\"$1.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"6\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle1\",\"remark\":\"\"},\n" +

                    "{\"id\":\"7\"," +
                    "\"name\":\"Shuffle Pack 2\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"9.99\",\"unit\":\"\"," +
                    "\"des\":\"$4.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"7\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle2\",\"remark\":\"\"},\n" +

                    "{\"id\":\"8\"," +
                    "\"name\":\"Shuffle Pack 3\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"19.99\",\"unit\":\"\"," +
                    "\"des\":\"$9.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"8\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle3\",\"remark\":\"\"},\n" +

                    "{\"id\":\"9\"," +
                    "\"name\":\"Shuffle Pack 4\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"29.99\",\"unit\":\"\"," +
                    "\"des\":\"$19.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"9\",\"priceStr\":\"com.madden.mahjong.solitaire.shuffle4\",\"remark\":\"\"},\n" +



                    "{\"id\":\"10\"," +
                    "\"name\":\"Bombs Pack 1 \",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"1.99\",\"unit\":\"\"," +
                    "\"des\":\"$1.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"10\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs1\",\"remark\":\"\"},\n" +

                    "{\"id\":\"11\"," +
                    "\"name\":\"Bombs Pack 2\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"4.99\",\"unit\":\"\"," +
                    "\"des\":\"$4.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"11\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs2\",\"remark\":\"\"},\n" +

                    "{\"id\":\"12\"," +
                    "\"name\":\"Bombs Pack 3\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"9.99\",\"unit\":\"\"," +
                    "\"des\":\"$9.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"12\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs3\",\"remark\":\"\"},\n" +

                    "{\"id\":\"13\"," +
                    "\"name\":\"Bombs Pack 4\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"19.99\",\"unit\":\"\"," +
                    "\"des\":\"$19.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"13\",\"priceStr\":\"com.madden.mahjong.solitaire.bombs4\",\"remark\":\"\"},\n" +


                    "{\"id\":\"14\"," +
                    "\"name\":\"Starter Pack\",\"amout\":\"1\"," +
                    "\"price\":\"10\",\"proporte\":\"10\"," +
                    "\"gamePrice\":\"1.99\",\"unit\":\"\"," +
                    "\"des\":\"$1.99\"," +
                    "\"goodType\":\"0\"," +
                    "\"shopId\":\"14\",\"priceStr\":\"com.madden.mahjong.solitaire.starter\",\"remark\":\"\"}\n" +


                    "]}"
    ;


    /**
     * Order matters here. Pay.initAtApption loads the name at index 1 with Class.forName, so
     * reordering or removing entries changes which back end is created, and the array needs at
     * least two elements for that index to exist. If the chosen class is missing or cannot be
     * constructed, Pay logs a failure and is left with no payment interface.
     */
    public static final String[] m_sPaySdkClassNames = {
            "com.chen.pay.amazon.AmazonPay",
            "com.chen.pay.google.GooglePlayPay"
    };

}
