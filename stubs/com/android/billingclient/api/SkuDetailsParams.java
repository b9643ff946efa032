/*
 * Stand-in for Google Play Billing's SkuDetailsParams (billing service).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private final List<String> mSkusList;
    private final String mType;

    private SkuDetailsParams(List<String> skusList, String type) {
        mSkusList = skusList;
        mType = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<String> getSkusList() {
        return mSkusList;
    }

    String getType() {
        return mType;
    }

    public static class Builder {
        private List<String> mSkusList = new ArrayList<String>();
        private String mType;

        public Builder setSkusList(List<String> skusList) {
            mSkusList = new ArrayList<String>(skusList);
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        /**
         * An unset type stays null and an unset list empty here; Play Billing's build throws for
         * either.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkusList, mType);
        }
    }
}
