/*
 * Stand-in for the Firebase Realtime Database query (see FirebaseDatabase): children ordered by
 * key, or by one child's value compared as text, filtered by equalTo or startAt/endAt, and cut to
 * the last n by limitToLast. Children that lack the ordering child don't match.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private String order_by, start, end;
    private int limit = Integer.MAX_VALUE;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.order_by = order_by;
        query.start = start;
        query.end = end;
        query.limit = limit;
        return query;
    }

    public Query orderByChild(String child) {
        Query query = copy();
        query.order_by = child;
        return query;
    }

    public Query startAt(String value) {
        Query query = copy();
        query.start = value;
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.end = value;
        return query;
    }

    public Query equalTo(String value) {
        return startAt(value).endAt(value);
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /** The data this query sees now. */
    DataSnapshot snapshot() {
        DatabaseReference ref = new DatabaseReference(database, path);
        Object node = database.read(path);
        if (order_by == null && limit == Integer.MAX_VALUE || !(node instanceof Map)) {
            return new DataSnapshot(ref, node);
        }
        List<Map.Entry<?, ?>> children = new ArrayList<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            // Without orderByChild, this stub ignores startAt and endAt.
            if (order_by == null) {
                children.add(child);
                continue;
            }
            // Values are compared as text, so 10 sorts before 9, while Firebase orders numbers
            // numerically and puts them before strings.
            Object value = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(order_by) : null;
            // Firebase keeps children that lack the ordering child and sorts them first unless a
            // start or end bound excludes them, but this stub drops them every time.
            if (value == null) continue;
            String text = String.valueOf(value);
            if (start != null && text.compareTo(start) < 0) continue;
            if (end != null && text.compareTo(end) > 0) continue;
            children.add(child);
        }
        if (order_by != null) {
            // stable sort, so equal values stay in key order
            children.sort((a, b) -> String.valueOf(((Map<?, ?>) a.getValue()).get(order_by))
                    .compareTo(String.valueOf(((Map<?, ?>) b.getValue()).get(order_by))));
        }
        Map<Object, Object> matched = new LinkedHashMap<>();
        for (Map.Entry<?, ?> child : children.subList(Math.max(0, children.size() - limit), children.size())) {
            matched.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(ref, matched);
    }
}
