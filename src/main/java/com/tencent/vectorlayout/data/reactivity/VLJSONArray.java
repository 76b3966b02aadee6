/*
 * Wraps a plain JSONArray so that reads are reported to a VLReactivity and writes notify it.
 * Readers call track with an index or the size key. get and opt pass each element through reactive
 * and store the wrapper back in the target, so nested containers are tracked as well. Appends,
 * removals, sorts and splices write to the target first, then record a VLDataChangeInfo for the
 * latest change, then call putTrigger with the changed keys. The static helpers edit any JSONArray
 * in place; for a wrapper they route through its instance methods so the same notifications fire.
 */
package com.tencent.vectorlayout.data.reactivity;

import com.tencent.vectorlayout.data.data.VLDataChangeInfo;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLJSONArray extends JSONArray {
    /**
     * Keypath sent with every trigger, standing for any change to the array as a whole; get and
     * opt also track it on nested wrappers.
     */
    public static final String SELF_MUTATION_KEY = "this";
    /**
     * Keypath tracked by length() and added to a trigger only when the element count changed.
     */
    public static final String SIZE_MUTATION_KEY = "size";

    /**
     * Backing array that every read and write goes through; it can come to hold wrappers written
     * back by get and opt.
     */
    private final JSONArray mTarget;
    private final VLReactivity mReactivity;

    /**
     * Most recent change record; each recording mutation overwrites it, and getArrayChangeInfo
     * hands it out once.
     */
    private VLDataChangeInfo mArrayChangeInfo;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Triggers every index from the insertion point to the new end, since all of those shifted.
     * Example: length 3, inserting 2 items at 1 gives length 5 and keys 1 to 4. The add record is
     * cleared again at the end, so getArrayChangeInfo returns null for it once this method
     * returns.
     */
    protected boolean insertItems(int index, Object[] items) throws JSONException {
        boolean result = insertItems(mTarget, index, items);
        if (result) {
            createAddChangeInfo(index, items.length);
            putTrigger(this, true, index, mTarget.length() - 1);
            mArrayChangeInfo = null;
        }
        return result;
    }

    /**
     * The old length is the new element's index, so the trigger covers only that position plus the
     * size key.
     */
    @Override
    public JSONArray put(int value) {
        int old = mTarget.length();
        mTarget.put(value);
        createAddChangeInfo(old, 1);
        putTrigger(this, true, old, old);
        return this;
    }

    /**
     * Triggers from the first removed index to the old last index, because later elements shift
     * down. Example: length 5, removing 2 at index 1 triggers keys 1 to 4. Nothing is recorded or
     * triggered when nothing was removed.
     */
    protected ArrayList<Object> removeItems(int index, int count) {
        int old = mTarget.length();
        ArrayList<Object> removed = removeItems(mTarget, index, count);
        int removedCount = removed.size();
        if (removedCount > 0) {
            createRemoveChangeInfo(index, removedCount);
            putTrigger(this, true, index, old - 1);
        }
        return removed;
    }

    /**
     * The size is unchanged, so the size key is omitted, but every index from 0 to size-1 is
     * triggered and the update record spans the whole array.
     */
    protected boolean sortItems(Comparator<Object> comparator) {
        boolean result = sortItems(mTarget, comparator);
        if (result) {
            int size = mTarget.length();
            createUpdateChangeInfo(0, size);
            putTrigger(this, false, 0, size - 1);
        }
        return result;
    }

    /**
     * Reports only when something was deleted or inserted. Keys run from start up to the larger of
     * the old and new sizes minus one, so positions that vanished are notified too. Example:
     * length 5, deleting 2 at 1 and inserting 1 gives length 4, the size key and keys 1 to 4.
     */
    protected List<Object> splice(int start, int deleteCount, Object[] replace) {
        int oldSize = mTarget.length();
        List<Object> deleted = splice(mTarget, start, deleteCount, replace);
        int deletedCount = deleted.size();
        if (deletedCount > 0 || (replace != null && replace.length > 0)) {
            int newSize = mTarget.length();
            int realOldSize = Math.max(oldSize, newSize);
            createUpdateChangeInfo(0, newSize);
            putTrigger(this, oldSize != newSize, start, realOldSize - 1);
        }
        return deleted;
    }

    /**
     * Returns false and leaves the array untouched when index is outside 0..length or there is
     * nothing to insert.
     */
    public static boolean insertItems(JSONArray array, int index, Object[] items) throws JSONException {
        if (array instanceof VLJSONArray) {
            return ((VLJSONArray) array).insertItems(index, items);
        }
        if (index < 0 || index > array.length() || items == null || items.length == 0) {
            return false;
        }
        if (index == array.length()) {
            for (Object item : items) {
                array.put(item);
            }
            return true;
        } else {
            // A plain JSONArray cannot insert, so it is drained from the back, which keeps the
            // indices still to be removed valid. reverse restores the order, the items are spliced
            // in, and everything is appended again.
            ArrayList<Object> list = new ArrayList<>(array.length());
            for (int i = array.length() - 1; i >= 0; i--) {
                list.add(array.remove(i));
            }
            Collections.reverse(list);
            list.addAll(index, Arrays.asList(items));
            for (Object item : list) {
                array.put(item);
            }
            return true;
        }
    }

    /**
     * Returns false without changes when there are fewer than two elements or no comparator.
     */
    public static boolean sortItems(JSONArray array, Comparator<Object> comparator) {
        if (array instanceof VLJSONArray) {
            return ((VLJSONArray) array).sortItems(comparator);
        }
        if (array == null || array.length() < 2 || comparator == null) {
            return false;
        }
        ArrayList<Object> list = new ArrayList<>(array.length());
        // The list is filled back to front and Collections.sort is stable, so elements the
        // comparator ties come out in reverse of their original order.
        for (int i = array.length() - 1; i >= 0; i--) {
            list.add(array.remove(i));
        }
        Collections.sort(list, comparator);
        for (Object item : list) {
            array.put(item);
        }
        return true;
    }

    @Override
    public JSONArray put(long value) {
        int old = mTarget.length();
        mTarget.put(value);
        createAddChangeInfo(old, 1);
        putTrigger(this, true, old, old);
        return this;
    }

    /**
     * Removes up to count elements from index, clamped to the end, and returns them in array
     * order; an empty list means nothing changed. Example: length 5, index 3, count 10 gives end 4
     * and returns elements 3 and 4.
     */
    public static ArrayList<Object> removeItems(JSONArray array, int index, int count) {
        if (array instanceof VLJSONArray) {
            return ((VLJSONArray) array).removeItems(index, count);
        }
        ArrayList<Object> removed = new ArrayList<>();
        if (index >= 0 && count > 0 && index < array.length()) {
            int end = Math.min(array.length(), index + count) - 1;
            for (int i = end; i >= index; i--) {
                removed.add(array.remove(i));
            }
            Collections.reverse(removed);
        }
        return removed;
    }

    /**
     * Splice in the JavaScript style: deletes deleteCount elements at start, inserts replace there
     * and returns what was deleted.
     */
    public static List<Object> splice(JSONArray array, int start, int deleteCount, Object[] replace) {
        if (array instanceof VLJSONArray) {
            return ((VLJSONArray) array).splice(start, deleteCount, replace);
        }

        // A negative start counts from the end and is clamped at 0. Example: with length 5, start
        // -2 becomes 3 and start -9 becomes 0.
        if (start < 0) {
            start += array.length();
            if (start < 0) {
                start = 0;
            }
        }

        List<Object> removed = null;
        // A start past the end becomes the append position, and nothing is deleted.
        if (start > array.length()) {
            start = array.length();
        } else if (deleteCount > 0) {
            removed = removeItems(array, start, deleteCount);
        }
        // A null or empty replace only makes insertItems return false; a JSONException is logged
        // and any deletions stay in effect.
        try {
            insertItems(array, start, replace);
        } catch (JSONException e) {
            VLLogger.e("VLJSON", "", e);
        }
        // Never null: an empty list when nothing was deleted.
        return removed == null ? Collections.emptyList() : removed;
    }

    @Override
    public JSONArray put(double value) throws JSONException {
        int old = mTarget.length();
        mTarget.put(value);
        createAddChangeInfo(old, 1);
        putTrigger(this, true, old, old);
        return this;
    }

    @Override
    public JSONArray put(boolean value) {
        int old = mTarget.length();
        mTarget.put(value);
        createAddChangeInfo(old, 1);
        putTrigger(this, true, old, old);
        return this;
    }

    /**
     * Unlike the primitive overloads, the value goes through reactive first, so a stored object or
     * array is already the wrapper that readers get.
     */
    @Override
    public JSONArray put(Object value) {
        int old = mTarget.length();
        mTarget.put(mReactivity.reactive(value));
        createAddChangeInfo(old, 1);
        putTrigger(this, true, old, old);
        return this;
    }

    /**
     * Out-of-range indices are ignored and return this. An index equal to the length appends,
     * which is the only case that sets the size key. Indexed writes trigger but record no change
     * info.
     */
    @Override
    public JSONArray put(int index, int value) throws JSONException {
        if (index < 0 || index > mTarget.length()) {
            return this;
        }
        boolean newSize = index == mTarget.length();
        mReactivity.track(this, index);
        mTarget.put(index, value);
        putTrigger(this, newSize, index, index);
        return this;
    }

    @Override
    public JSONArray put(int index, long value) throws JSONException {
        if (index < 0 || index > mTarget.length()) {
            return this;
        }
        boolean newSize = index == mTarget.length();
        mReactivity.track(this, index);
        mTarget.put(index, value);
        putTrigger(this, newSize, index, index);
        return this;
    }

    @Override
    public JSONArray put(int index, double value) throws JSONException {
        if (index < 0 || index > mTarget.length()) {
            return this;
        }
        boolean newSize = index == mTarget.length();
        mReactivity.track(this, index);
        mTarget.put(index, value);
        putTrigger(this, newSize, index, index);
        return this;
    }

    /**
     * The value is stored as given, without reactive; get and opt wrap it on first read.
     */
    @Override
    public JSONArray put(int index, Object value) throws JSONException {
        if (index < 0 || index > mTarget.length()) {
            return this;
        }
        boolean newSize = index == mTarget.length();
        mReactivity.track(this, index);
        mTarget.put(index, value);
        putTrigger(this, newSize, index, index);
        return this;
    }

    @Override
    public JSONArray put(int index, boolean value) throws JSONException {
        if (index < 0 || index > mTarget.length()) {
            return this;
        }
        boolean newSize = index == mTarget.length();
        mReactivity.track(this, index);
        mTarget.put(index, value);
        putTrigger(this, newSize, index, index);
        return this;
    }

    /**
     * Every track and trigger call from this wrapper goes to reactivity; target is used directly,
     * not copied.
     */
    public VLJSONArray(VLReactivity reactivity, JSONArray target) {
        mReactivity = reactivity;
        mTarget = target;
    }

    /**
     * Deep copy into a plain, untracked JSONArray. A wrapper is unwrapped to its target, so
     * copying registers no reads. Nested objects and arrays, including wrappers stored back by get
     * or opt, are cloned recursively. A JSONException on one put is logged and that position is
     * left unset.
     */
    public static JSONArray cloneJsonArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        JSONArray target = array instanceof VLJSONArray ? ((VLJSONArray) array).mTarget : array;
        int size = target.length();
        for (int i = 0; i < size; i++) {
            Object o = target.opt(i);
            if (o instanceof JSONObject) {
                o = VLJSONObject.cloneJsonObject((JSONObject) o);
            } else if (o instanceof JSONArray) {
                o = cloneJsonArray((JSONArray) o);
            }
            try {
                result.put(i, o);
            } catch (JSONException e) {
                VLLogger.e("VLJSON", e.toString());
            }
        }
        return result;
    }

    /**
     * Each helper replaces the current record rather than adding to it, so only the last mutation
     * before getArrayChangeInfo is reported.
     */
    private void createAddChangeInfo(int pos, int addCount) {
        mArrayChangeInfo = new VLDataChangeInfo(VLDataChangeInfo.Type.ADD, pos, addCount);
    }

    private void createRemoveChangeInfo(int pos, int addCount) {
        mArrayChangeInfo = new VLDataChangeInfo(VLDataChangeInfo.Type.REMOVE, pos, addCount);
    }

    private void createUpdateChangeInfo(int start, int count) {
        mArrayChangeInfo = new VLDataChangeInfo(VLDataChangeInfo.Type.UPDATE, start, count);
    }

    /**
     * count is an inclusive end index, not a length. Keys are the self key, the size key when
     * sizeChanged, then each index from start to count. Example: start 2, count 4, size changed
     * gives this, size, 2, 3, 4.
     */
    private void putTrigger(VLJSONArray receiver, boolean sizeChanged, int start, int count) {
        List<Object> keypaths = new ArrayList<>(count - start + 3);
        keypaths.add(SELF_MUTATION_KEY);
        if (sizeChanged) {
            keypaths.add(SIZE_MUTATION_KEY);
        }
        for (int i = start; i <= count; i++) {
            keypaths.add(i);
        }
        mReactivity.mergedTrigger(receiver, keypaths);
    }

    /**
     * Identity equality and identity hash keep wrappers with equal content distinct, and the two
     * stay consistent with each other.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public Object get(int index) throws JSONException {
        if (index < 0 || index >= mTarget.length()) {
            return null;
        }
        mReactivity.track(this, index);
        Object target = mTarget.get(index);
        Object o = mReactivity.reactive(target);
        if (o != target) {
            mTarget.put(index, o);
        }
        if (o.getClass() == VLJSONArray.class) {
            mReactivity.track(o, SELF_MUTATION_KEY);
        }
        return o;
    }

    /**
     * Clears the record as it returns it, so each record is consumed once; the result is null when
     * no change is pending.
     */
    public VLDataChangeInfo getArrayChangeInfo() {
        VLDataChangeInfo info = mArrayChangeInfo;
        mArrayChangeInfo = null;
        return info;
    }

    /**
     * Raw access to the backing array; reads through it are not tracked.
     */
    JSONArray getTarget() {
        return mTarget;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public boolean isNull(int index) {
        mReactivity.track(this, index);
        return mTarget.isNull(index);
    }

    @Override
    public int length() {
        mReactivity.track(this, SIZE_MUTATION_KEY);
        return mTarget.length();
    }

    @Override
    public Object opt(int index) {
        mReactivity.track(this, index);
        Object target = mTarget.opt(index);
        if (target != null) {
            Object old = target;
            target = mReactivity.reactive(target);
            if (target != old) {
                try {
                    mTarget.put(index, target);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (target.getClass() == VLJSONArray.class) {
                mReactivity.track(target, SELF_MUTATION_KEY);
            }
        }
        return target;
    }

    @Override
    public Object remove(int index) {
        int old = mTarget.length();
        Object o = mTarget.remove(index);
        if (o != null) {
            createRemoveChangeInfo(index, 1);
            o = mReactivity.reactive(o);
            putTrigger(this, true, index, old - 1);
        }
        return o;
    }

    @Override
    public String toString() {
        return mTarget.toString();
    }
}
