/*
 * Stand-in for Cloud Storage for Firebase, whose client is not served here and whose server can't
 * be reached: one bucket whose objects are files under a folder on this machine, named by the
 * system property firebase.storage.dir (a new temporary folder by default). It starts with the
 * server's own object DESIGN_PACKAGE/20190329160843.rar (the sample design package, a few
 * placeholder bytes beside this class), copied into the folder unless it already holds it. Every
 * address of the bucket gives the same instance.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File folder;

    private FirebaseStorage(File folder) {
        this.folder = folder;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            try {
                instance = new FirebaseStorage(dir != null ? new File(dir)
                        : Files.createTempDirectory("firebase-storage").toFile());
                File sample = new File(instance.folder, "DESIGN_PACKAGE/20190329160843.rar");
                if (!sample.exists()) {
                    sample.getParentFile().mkdirs();
                    try (InputStream in = FirebaseStorage.class.getResourceAsStream("DESIGN_PACKAGE/20190329160843.rar")) {
                        Files.copy(in, sample.toPath());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static FirebaseStorage getInstance(String url) {
        return getInstance();
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String path) {
        return getReference().child(path);
    }

    /** Turns an address that getDownloadUrl gave back into its reference. */
    public StorageReference getReferenceFromUrl(String url) {
        String prefix = folder.toURI().toString();
        if (url == null || !url.startsWith(prefix)) {
            throw new IllegalArgumentException("not an address of this bucket: " + url);
        }
        return getReference(url.substring(prefix.length()));
    }
}
