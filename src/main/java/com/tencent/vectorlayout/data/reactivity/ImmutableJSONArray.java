/*
 * Read-only view over a JSONArray. Every put, remove and toJSONObject call throws
 * UnsupportedOperationException, while length, isNull, get and opt read the wrapped array. get and
 * opt pass their results through ImmutableJSONObject.immutableCopy, so nested objects and arrays
 * come back read-only too. A VLJSONArray is unwrapped to its target, and its pending change info
 * is kept so that getArrayChangeInfo can hand it out once. Equality and hashing go by identity,
 * and text output comes from VLJSONObject.toJsonString.
 */
package com.tencent.vectorlayout.data.reactivity;

import androidx.annotation.Nullable;

import com.tencent.vectorlayout.data.data.VLDataChangeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class ImmutableJSONArray extends JSONArray {
    /**
     * Backing array for every read; nothing in this class changes it.
     */
    private final JSONArray mTarget;
    private VLDataChangeInfo mArrayChangeInfo;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Package-private; ImmutableJSONObject.immutableCopy creates these. Change info is taken only
     * from a VLJSONArray, so for a plain JSONArray mArrayChangeInfo stays null.
     */
    ImmutableJSONArray(JSONArray target) {
        if (target instanceof VLJSONArray) {
            this.mTarget = ((VLJSONArray) target).getTarget();
            this.mArrayChangeInfo = ((VLJSONArray) target).getArrayChangeInfo();
        } else {
            this.mTarget = target;
        }
    }

    @Override
    public JSONArray put(int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return VLJSONObject.toJsonString(this);
    }

    @Override
    public JSONArray put(long value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Indentation is ignored, and the output is the same as toString().
     */
    @Override
    public String toString(int indentSpaces) throws JSONException {
        return this.toString();
    }

    @Override
    public JSONArray put(double value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONArray put(boolean value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONArray put(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONArray put(int index, int value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONArray put(int index, long value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONArray put(int index, double value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONArray put(int index, Object value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONArray put(int index, boolean value) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object o) {
        // Always use reference equal.
        return this == o;
    }

    @Override
    public Object get(int index) throws JSONException {
        return ImmutableJSONObject.immutableCopy(mTarget.get(index));
    }

    /**
     * Returns the pending array change info and clears it.
     */
    @Nullable
    public VLDataChangeInfo getArrayChangeInfo() {
        // The field is set only in the constructor, so every call after the first returns null.
        VLDataChangeInfo arrayChangeInfo = mArrayChangeInfo;
        mArrayChangeInfo = null;
        return arrayChangeInfo;
    }

    /**
     * Matches the identity equals, so two wrappers over the same array count as different keys in
     * a hash map.
     */
    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public boolean isNull(int index) {
        return mTarget.isNull(index);
    }

    @Override
    public String join(String separator) throws JSONException {
        // Formats like JSON text: null, booleans, JSONObject.NULL and nested containers use their
        // own toString, numbers go through numberToString, and anything else is quoted. Example:
        // values 1, "x", true with separator "," give 1,"x",true.
        StringBuilder result = new StringBuilder();
        int length = this.length();
        for (int i = 0; i < length; ++i) {
            if (i > 0) {
                result.append(separator);
            }

            // Reads through get, so nested containers are immutable wrappers and print via
            // VLJSONObject.toJsonString.
            Object value = this.get(i);
            if(value == null || value instanceof Boolean || value == JSONObject.NULL || value instanceof JSONArray || value instanceof JSONObject){
                result.append(value);
            }
            else if (value instanceof Number){
                result.append(JSONObject.numberToString((Number) value));
            }
            else {
                result.append(JSONObject.quote(value.toString()));
            }
        }
        return result.toString();
    }

    @Override
    public int length() {
        return mTarget.length();
    }

    @Override
    public Object opt(int index) {
        return ImmutableJSONObject.immutableCopy(mTarget.opt(index));
    }

    @Override
    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONObject toJSONObject(JSONArray names) throws JSONException {
        throw new UnsupportedOperationException();
    }
}
