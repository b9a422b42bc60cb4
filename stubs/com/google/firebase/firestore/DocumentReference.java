/*
 * Stand-in for Cloud Firestore (see FirebaseFirestore): one document. set replaces it; update
 * changes one field and fails where the document does not exist.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> document = firestore.documents.get(path);
        final DocumentSnapshot snapshot = new DocumentSnapshot(document == null ? null : new HashMap<>(document));
        return new Task<DocumentSnapshot>().run(() -> snapshot);
    }

    public Task<Void> set(Map<String, Object> data) {
        firestore.documents.put(path, new HashMap<>(data));
        return new Task<Void>().run(() -> null);
    }

    public Task<Void> update(String field, Object value) {
        final Map<String, Object> document = firestore.documents.get(path);
        // Firestore reads a dotted field name as a path into nested maps, but this stub stores the
        // value under the literal name.
        if (document != null) document.put(field, value);
        return new Task<Void>().run(() -> {
            if (document == null) throw new IllegalStateException("NOT_FOUND: no document " + path);
            return null;
        });
    }
}
