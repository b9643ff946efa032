/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (cloud database).
 */
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Wraps a field map, where a null map means there is no document, so exists is false and getData
 * is null, as in Firestore.
 */
public class DocumentSnapshot {
    private final Map<String, Object> mData;

    DocumentSnapshot(Map<String, Object> data) {
        mData = data;
    }

    public boolean exists() {
        return mData != null;
    }

    public Map<String, Object> getData() {
        return mData;
    }
}
