// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the reactive view of a JSONObject (VLJSONArray's object twin): reads track (this, name) — key listings and length
// track a key-set key — and hand nested objects/arrays back wrapped; writes go to the target and trigger the name
// (and the key set when a name is added or removed). toJsonString/cloneJsonObject read through any wrapper.
package com.tencent.vectorlayout.data.reactivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VLJSONObject extends JSONObject {
    /** Tracked by key listings and length; triggered when a name is added or removed. */
    private static final Object KEYS_MUTATION_KEY = new Object();

    private JSONObject mTarget;
    private final VLReactivity mReactivity;

    public VLJSONObject(VLReactivity reactivity, JSONObject target) {
        mReactivity = reactivity;
        mTarget = target;
    }

    JSONObject getTarget() {
        return mTarget;
    }

    /** Swaps the whole content for newTarget's (this wrapper stays), triggering every old and new name and the key set. */
    public void replaceTarget(JSONObject newTarget) {
        JSONObject target = newTarget instanceof VLJSONObject ? ((VLJSONObject) newTarget).mTarget : newTarget;
        if (target == null) {
            target = new JSONObject();
        }
        List<Object> keys = new ArrayList<>();
        for (Iterator<String> it = mTarget.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        mTarget = target;
        for (Iterator<String> it = target.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        keys.add(KEYS_MUTATION_KEY);
        mReactivity.mergedTrigger(this, keys);
    }

    private Object wrapStored(String name, Object value) {
        if (value == null) {
            return null;
        }
        Object wrapped = mReactivity.reactive(value);
        if (wrapped != value) {
            try {
                mTarget.put(name, wrapped);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wrapped;
    }

    private void afterPut(String name, boolean added) {
        List<Object> keys = new ArrayList<>(2);
        keys.add(name);
        if (added) {
            keys.add(KEYS_MUTATION_KEY);
        }
        mReactivity.mergedTrigger(this, keys);
    }

    private JSONObject putValue(String name, Object value) throws JSONException {
        boolean added = !mTarget.has(name);
        mTarget.put(name, value);
        afterPut(name, added);
        return this;
    }

    @Override
    public Object get(String name) throws JSONException {
        mReactivity.track(this, name);
        return wrapStored(name, mTarget.get(name));
    }

    @Override
    public Object opt(String name) {
        mReactivity.track(this, name);
        return wrapStored(name, mTarget.opt(name));
    }

    @Override
    public boolean has(String name) {
        mReactivity.track(this, name);
        return mTarget.has(name);
    }

    @Override
    public boolean isNull(String name) {
        mReactivity.track(this, name);
        return mTarget.isNull(name);
    }

    @Override
    public Iterator<String> keys() {
        mReactivity.track(this, KEYS_MUTATION_KEY);
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = mTarget.keys(); it.hasNext(); ) {
            names.add(it.next());
        }
        return names.iterator();
    }

    @Override
    public JSONArray names() {
        mReactivity.track(this, KEYS_MUTATION_KEY);
        return mTarget.names();
    }

    @Override
    public int length() {
        mReactivity.track(this, KEYS_MUTATION_KEY);
        return mTarget.length();
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        return putValue(name, value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        return putValue(name, value);
    }

    @Override
    public JSONObject put(String name, int value) throws JSONException {
        return putValue(name, value);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        return putValue(name, value);
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        if (value == null) {
            remove(name);
            return this;
        }
        return putValue(name, value);
    }

    @Override
    public Object remove(String name) {
        Object removed = mTarget.remove(name);
        if (removed != null) {
            afterPut(name, true);
            removed = mReactivity.reactive(removed);
        }
        return removed;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return toJsonString(this);
    }

    /** JSON text of a value, reading objects and arrays through their (possibly wrapping) accessors. */
    public static String toJsonString(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null || value == JSONObject.NULL) {
            sb.append("null");
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            sb.append('{');
            boolean first = true;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(JSONObject.quote(key)).append(':');
                write(sb, object.opt(key));
            }
            sb.append('}');
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            sb.append('[');
            int size = array.length();
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, array.opt(i));
            }
            sb.append(']');
        } else if (value instanceof Number) {
            try {
                sb.append(JSONObject.numberToString((Number) value));
            } catch (JSONException e) {
                sb.append("null");
            }
        } else if (value instanceof Boolean) {
            sb.append(value);
        } else {
            sb.append(JSONObject.quote(value.toString()));
        }
    }

    /** A deep copy holding plain JSONObject/JSONArray (wrappers read through, not copied). */
    public static JSONObject cloneJsonObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        JSONObject source = object instanceof VLJSONObject ? ((VLJSONObject) object).mTarget : object;
        JSONObject result = new JSONObject();
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            Object o = source.opt(key);
            if (o instanceof JSONObject) {
                o = cloneJsonObject((JSONObject) o);
            } else if (o instanceof JSONArray) {
                o = VLJSONArray.cloneJsonArray((JSONArray) o);
            }
            try {
                result.put(key, o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
