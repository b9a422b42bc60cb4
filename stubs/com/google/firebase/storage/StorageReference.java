/* Stand-in for Cloud Storage for Firebase (see FirebaseStorage): one object of the bucket. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String child) {
        String joined = path;
        for (String name : child.split("/")) {
            if (!name.isEmpty()) joined = joined.isEmpty() ? name : joined + "/" + name;
        }
        return new StorageReference(storage, joined);
    }

    File file() {
        return new File(storage.folder, path);
    }

    /** The stored object, or FileNotFoundException where there is none. */
    File stored() throws FileNotFoundException {
        if (!file().isFile()) throw new FileNotFoundException("Object does not exist at location: " + path);
        return file();
    }

    public UploadTask putFile(final Uri uri) {
        UploadTask task = new UploadTask();
        task.run(() -> {
            file().getParentFile().mkdirs();
            // read as a stream, so a folder fails as it does on a phone
            try (InputStream in = new FileInputStream(uri.getPath())) {
                Files.copy(in, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return task.new TaskSnapshot();
        });
        return task;
    }

    /** A file: address of the stored copy, which this machine can open. */
    public Task<Uri> getDownloadUrl() {
        return new Task<Uri>().run(() -> Uri.parse(stored().toURI().toString()));
    }

    public FileDownloadTask getFile(Uri destination) {
        return new FileDownloadTask(this, new File(destination.getPath()));
    }

    public Task<Void> delete() {
        return new Task<Void>().run(() -> {
            Files.delete(stored().toPath());
            return null;
        });
    }
}
