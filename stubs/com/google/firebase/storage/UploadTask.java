/* Stand-in for Cloud Storage for Firebase (see FirebaseStorage): a file's upload. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    public class TaskSnapshot {
    }
}
