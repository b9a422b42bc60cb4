/* Stand-in for Cloud Firestore (see FirebaseFirestore): one collection. */
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** As in Firestore, a null document path is refused at once. */
    public DocumentReference document(String id) {
        if (id == null) throw new NullPointerException("Provided document path must not be null.");
        return new DocumentReference(firestore, path + "/" + id);
    }
}
