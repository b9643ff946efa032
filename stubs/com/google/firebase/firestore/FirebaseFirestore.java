/*
 * Stand-in for Cloud Firestore (cloud database): an in-memory store shared by the process, one
 * map of fields per document path. The static field is for tests only.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    /** For tests only: the next document read fails. */
    public static boolean sFailNextRead = false;

    static final Map<String, Map<String, Object>> sDocuments = new HashMap<String, Map<String, Object>>();
    private static final FirebaseFirestore sInstance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return sInstance;
    }

    /**
     * Accepts any path; Firestore throws on malformed ones.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
