/*
 * Stand-in for Cloud Firestore's DocumentReference (cloud database): set replaces the document
 * with a copy of the fields, get reads it back.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String mPath;

    DocumentReference(String path) {
        mPath = path;
    }

    public Task<Void> set(Map<String, ?> data) {
        FirebaseFirestore.sDocuments.put(mPath, new HashMap<String, Object>(data));
        // The task is already complete here; Firestore's own completes asynchronously.
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        if (FirebaseFirestore.sFailNextRead) {
            FirebaseFirestore.sFailNextRead = false;
            return Tasks.forException(new FirebaseException("Failed to get document because the client is offline."));
        }
        Map<String, Object> data = FirebaseFirestore.sDocuments.get(mPath);
        return Tasks.forResult(new DocumentSnapshot(data == null ? null : new HashMap<String, Object>(data)));
    }
}
