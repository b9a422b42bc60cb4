/*
 * Stand-in for the Firebase Realtime Database, whose client is not served here and whose server
 * can't be reached: one tree of data for the whole process, kept in memory. It starts with the
 * server's own records in database.json beside it (the sample design package). Children are kept in
 * key order; results and change events arrive on the main thread after the call has returned.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Query> listening = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
                instance.write("", tree(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())));
            } catch (Exception e) {
                throw new IllegalStateException("database.json", e);
            }
        }
        return instance;
    }

    private static Object tree(Object json) throws Exception {
        if (!(json instanceof JSONObject)) return json;
        Map<String, Object> children = new TreeMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            children.put(key, tree(((JSONObject) json).get(key)));
        }
        return children;
    }

    /** Data lives in this process only, so there is nothing to turn on. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.join("", path));
    }

    /** The node at path: a map of children, a leaf value, or null. */
    Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Replaces the node at path (null removes it, and any parent it leaves empty). */
    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        String[] keys = segments(path);
        Object stored = copy(value);
        if (keys.length == 0) {
            root.clear();
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int k = 0; k < keys.length - 1; k++) {
            parents.add(node);
            Object child = node.get(keys[k]);
            if (!(child instanceof TreeMap)) {
                if (stored == null) return;
                child = new TreeMap<String, Object>();
                node.put(keys[k], child);
            }
            node = (TreeMap<String, Object>) child;
        }
        if (stored != null) {
            node.put(keys[keys.length - 1], stored);
            return;
        }
        node.remove(keys[keys.length - 1]);
        for (int k = parents.size() - 1; k >= 0 && node.isEmpty(); k--) {
            parents.get(k).remove(keys[k]);
            node = parents.get(k);
        }
    }

    /** Tells every listener at, above or below path of the data it now sees. */
    void changed(String path) {
        for (int k = 0; k < listening.size(); k++) {
            String at = listening.get(k).path;
            if (path.startsWith(at + "/") || at.startsWith(path + "/") || at.equals(path) || path.isEmpty() || at.isEmpty()) {
                hear(listening.get(k), listeners.get(k));
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        listening.add(query);
        listeners.add(listener);
        hear(query, listener);
    }

    void unlisten(ValueEventListener listener) {
        int k = listeners.indexOf(listener);
        if (k < 0) return;
        listening.remove(k);
        listeners.remove(k);
    }

    /** A removed listener hears nothing more, not even what was on its way. */
    private void hear(final Query query, final ValueEventListener listener) {
        main.post(() -> {
            if (listeners.contains(listener)) listener.onDataChange(query.snapshot());
        });
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A map becomes children in key order, with null values left out; an empty map is nothing. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> children = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) children.put(entry.getKey(), child);
        }
        return children.isEmpty() ? null : children;
    }
}
