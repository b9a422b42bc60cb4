/*
 * Stand-in for Cloud Storage for Firebase (see FirebaseStorage): an object's download into a local
 * file, copied in parts so that progress listeners hear the bytes transferred and the total.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    private final List<OnProgressListener<TaskSnapshot>> progress_listeners = new ArrayList<>();

    FileDownloadTask(final StorageReference ref, final File destination) {
        run(() -> {
            // A missing object fails the task with FileNotFoundException, where Firebase's client
            // fails with a StorageException whose code is ERROR_OBJECT_NOT_FOUND.
            File source = ref.stored();
            long total = source.length();
            long transferred = 0;
            byte[] part = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                for (int n; (n = in.read(part)) > 0; ) {
                    out.write(part, 0, n);
                    transferred += n;
                    for (OnProgressListener<TaskSnapshot> listener : progress_listeners) {
                        listener.onProgress(new TaskSnapshot(transferred, total));
                    }
                }
            }
            return new TaskSnapshot(transferred, total);
        });
    }

    @Override
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        progress_listeners.add(listener);
        return this;
    }

    public class TaskSnapshot {

        private final long transferred, total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}
