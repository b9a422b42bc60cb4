/* Stand-in for Cloud Storage for Firebase (see FirebaseStorage). */
package com.google.firebase.storage;

public interface OnProgressListener<TSnapshot> {
    void onProgress(TSnapshot snapshot);
}
