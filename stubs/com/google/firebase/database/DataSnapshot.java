/*
 * Stand-in for a Firebase Realtime Database snapshot (see FirebaseDatabase). getValue(Class) fills
 * the fields of the class that are named like the child keys and skips the keys it lacks.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child(String.valueOf(child.getKey())), child.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (!(value instanceof Map)) return type.cast(value);
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Field field;
                try {
                    field = type.getDeclaredField(String.valueOf(child.getKey()));
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.setAccessible(true);
                Object data = child.getValue();
                // A non-string value for a String field is turned into text here, where the
                // Firebase client throws a DatabaseException for the type mismatch.
                field.set(object, field.getType() == String.class && !(data instanceof String) ? String.valueOf(data) : data);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
