/*
 * Stand-in for Cloud Firestore's CollectionReference (cloud database).
 */
package com.google.firebase.firestore;

public class CollectionReference {
    private final String mPath;

    CollectionReference(String path) {
        mPath = path;
    }

    /**
     * Unchecked here; Firestore rejects an empty or malformed path.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(mPath + "/" + documentPath);
    }
}
