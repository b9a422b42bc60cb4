/*
 * Stand-in for Cloud Firestore, whose client is not served here and whose server can't be
 * reached: collections of documents of fields, kept in memory for the process. It starts with the
 * settings documents in firestore.json beside it. Results arrive on the main thread after the call
 * has returned.
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Documents by "collection/document". */
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("firestore.json")) {
            JSONObject all = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> paths = all.keys(); paths.hasNext(); ) {
                String path = paths.next();
                JSONObject fields = all.getJSONObject(path);
                Map<String, Object> document = new HashMap<>();
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String name = names.next();
                    document.put(name, fields.get(name));
                }
                documents.put(path, document);
            }
        } catch (Exception e) {
            throw new IllegalStateException("firestore.json", e);
        }
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
