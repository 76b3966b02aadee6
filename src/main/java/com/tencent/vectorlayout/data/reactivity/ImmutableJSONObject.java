/*
 * Read-only view over a JSONObject. accumulate, put, remove and toJSONArray throw
 * UnsupportedOperationException, while reads go to the wrapped object, with a VLJSONObject first
 * unwrapped to its target. get and opt pass values through immutableCopy, the factory that both
 * wrappers use for nested values, so objects and arrays stay read-only at every depth.
 */
package com.tencent.vectorlayout.data.reactivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class ImmutableJSONObject extends JSONObject {
    private final JSONObject mTarget;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Private, so instances come only from immutableCopy.
     */
    private ImmutableJSONObject(JSONObject target) {
        if (target instanceof VLJSONObject) {
            this.mTarget = ((VLJSONObject) target).getTarget();
        } else {
            this.mTarget = target;
        }
    }

    /**
     * Returns existing wrappers as they are and wraps any other JSONObject or JSONArray. Strings,
     * numbers, booleans, JSONObject.NULL and null pass through unchanged, and a VLJSONArray keeps
     * its change info through the ImmutableJSONArray constructor.
     */
    public static Object immutableCopy(Object object) {
        if (object instanceof JSONObject) {
            if (object instanceof ImmutableJSONObject) {
                return object;
            }
            return new ImmutableJSONObject((JSONObject) object);
        } else if (object instanceof JSONArray) {
            if (object instanceof ImmutableJSONArray) {
                return object;
            }
            return new ImmutableJSONArray((JSONArray) object);
        }
        return object;
    }

    @NonNull
    @Override
    public JSONObject accumulate(@NonNull String name, @Nullable Object value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public String toString() {
        return VLJSONObject.toJsonString(this);
    }

    @NonNull
    @Override
    public Object get(@NonNull String name) throws JSONException {
        Object originValue = mTarget.get(name);
        return immutableCopy(originValue);
    }

    @Override
    public boolean has(@Nullable String name) {
        return mTarget.has(name);
    }

    @Override
    public boolean isNull(@Nullable String name) {
        return mTarget.isNull(name);
    }

    @NonNull
    @Override
    public Iterator<String> keys() {
        return mTarget.keys();
    }

    @Override
    public int length() {
        return mTarget.length();
    }

    @Nullable
    @Override
    public JSONArray names() {
        return mTarget.names();
    }

    @Nullable
    @Override
    public Object opt(@Nullable String name) {
        Object originValue = mTarget.opt(name);
        return immutableCopy(originValue);
    }

    @NonNull
    @Override
    public JSONObject put(@NonNull String name, @Nullable Object value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Object remove(@Nullable String name) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public JSONArray toJSONArray(@Nullable JSONArray names) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public String toString(int indentSpaces) throws JSONException {
        return this.toString();
    }
}
