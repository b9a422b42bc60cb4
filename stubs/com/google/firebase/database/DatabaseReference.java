/*
 * Stand-in for a Firebase Realtime Database location (see FirebaseDatabase). setValue replaces the
 * node, updateChildren merges its keys (a null value removes that key), removeValue removes it.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    static String join(String path, String child) {
        StringBuilder joined = new StringBuilder(path);
        for (String key : child.split("/")) {
            if (key.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(key);
        }
        return joined.toString();
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, join(this.path, path));
    }

    public String getKey() {
        String[] keys = FirebaseDatabase.segments(path);
        return keys.length == 0 ? null : keys[keys.length - 1];
    }

    public Task<Void> setValue(Object value) {
        // A plain object is stored as it is, where the Firebase client first turns it into a map
        // of its fields.
        database.write(path, value);
        database.changed(path);
        return new Task<Void>().run(() -> null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.write(join(path, entry.getKey()), entry.getValue());
        }
        database.changed(path);
        return new Task<Void>().run(() -> null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
