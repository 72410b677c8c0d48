/*
 * Keeps a document's JSON fields in a map; unlike Firestore, toObject throws on a key with no
 * same-named field instead of skipping it.
 */
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for one Firestore document (see FirebaseFirestore): toObject fills the fields of the
 * same names through the class's no-argument constructor.
 */
public class DocumentSnapshot {
    private final String mId;
    private final Map<String, Object> mData = new HashMap<>();

    DocumentSnapshot(String id, JSONObject fields) throws JSONException {
        mId = id;
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            mData.put(name, fields.get(name));
        }
    }

    public String getId() {
        return mId;
    }

    public Map<String, Object> getData() {
        return mData;
    }

    public <T> T toObject(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : mData.entrySet()) {
                Field field = type.getDeclaredField(entry.getKey());
                field.setAccessible(true);
                field.set(object, entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + mId + " to " + type.getName(), e);
        }
    }
}
