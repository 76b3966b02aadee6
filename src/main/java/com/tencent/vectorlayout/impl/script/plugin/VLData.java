/*
 * Connects a native reactive data source to script code. Script calls to get, set, has, ownKeys
 * and toJSON reach the source by key path. Nested JSON objects or arrays come back as script
 * objects whose methods go through one shared dispatcher to the same JSON instance. Values
 * crossing the boundary pass through processValueForScript and processValueForNative: JSON
 * containers become operator objects, longs are narrowed, and operator objects are unwrapped to
 * their JSON data or parsed. watch registers a reactive effect that reruns a script closure, calls
 * a script function when the result changes, and returns a script function that cancels it.
 */
package com.tencent.vectorlayout.impl.script.plugin;

import android.text.TextUtils;

import com.tencent.vectorlayout.data.data.IVLDataSource;
import com.tencent.vectorlayout.data.keypath.VLKeyPath;
import com.tencent.vectorlayout.data.reactivity.VLEffect;
import com.tencent.vectorlayout.data.reactivity.VLJSONArray;
import com.tencent.vectorlayout.data.reactivity.VLJSONObject;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.easyscript.FunctionDispatcher;
import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.IData;
import com.tencent.vectorlayout.vnutil.tool.Utils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLData implements IData {
    /**
     * Backing store; every top-level read and write goes through it, with a key path built from
     * the key string.
     */
    private final IVLDataSource mSource;
    private final EasyScript mEngine;
    /**
     * One dispatcher instance serves every operator object, and the target data is recovered on
     * each call from thisArg.
     */
    private final OperateCallback mOperateCallback = new OperateCallback();
    /**
     * Live watchers are kept so release can free their script values; the cancel function removes
     * its holder.
     */
    private final HashSet<ScriptValueHolder> mDataWatchers = new HashSet<>();

    /**
     * Association key under which each operator object keeps a weak reference to its JSON object
     * or array.
     */
    private static final String OPERATOR_DATA_KEY = "__data_pointer__";
    /**
     * Name of a global script function, looked up during sort to wrap each element before the
     * script comparator sees it.
     */
    private static final String METHOD_MAKE_PROXY = "_createScriptProxyObject";

    static {
        SdkLoadIndicator_111.trigger();
    }

    public VLData(IVLDataSource source, EasyScript engine) {
        mSource = source;
        mEngine = engine;
    }

    @Override
    public void replace(JSONObject origin) {
        mSource.replace(origin);
    }

    @Override
    public ScriptValue watch(ScriptValue closure, ScriptValue function) {
        if(closure == null || function == null || !closure.isFunction() || !function.isFunction()) {
            return null;
        }
        // The holder is given this instance as its initial data, the marker tested inside
        // applyValue.
        final ScriptValueHolder holder = new ScriptValueHolder(closure.twin(), function.twin(), this);
        mDataWatchers.add(holder);
        // queryValue runs the script closure to compute the watched value, and applyValue receives
        // each result the effect produces.
        holder.runnable = new VLEffect.Closure() {

            @Override
            public void applyValue(Object value) {
                Object oldValue = holder.data;
                holder.data = value;
                // The holder starts with this instance as a marker, so the first evaluation only records the value
                if (oldValue == VLData.this) {
                    return;
                }
                // Results that are strictly equal trigger no callback. For example, if the closure
                // returns 5, then 5, then 7, the first result is only recorded, the second is
                // ignored and the third calls the function.
                if (!EasyScript.strictEquals(oldValue, value)) {
                    // Both values are converted, so JSON containers arrive as operator objects and
                    // longs as int or double; the converted values are released right after the
                    // call.
                    Object oldData = processValueForScript(holder.data);
                    Object newData = processValueForScript(oldValue);
                    holder.func.callVoid(null, oldData, newData);
                    EasyScript.release(oldData);
                    EasyScript.release(newData);
                }
            }

            @Override
            public Object queryValue() {
                return holder.closure.call(null);
            }
        };
        // The effect is stored on the holder so the returned cancel function can reach and disable
        // it.
        holder.effect = mSource.getReactivity().effect(holder.runnable);
        return mEngine.getContext().createFunction(new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thisArg, ScriptValue args) {
                // The effect is disabled before it is dropped, so it stops evaluating; the holder
                // is then removed from the set and its script values released.
                holder.effect.disabled = true;
                holder.effect = null;
                holder.runnable = null;
                mDataWatchers.remove(holder);
                holder.release();
                return null;
            }
        });
    }

    @Override
    public void set(String key, Object value) {
        // Script values are converted to native JSON data first; an undefined script value becomes
        // null and is inserted as null.
        mSource.insert(new VLKeyPath(key), processValueForNative(value));
    }

    @Override
    public Object get(String key) {
        // Nested containers come back as operator objects pointing at the source's own JSON
        // instances, so writes through them change the stored data directly.
        Object value = mSource.query(new VLKeyPath(key));
        return processValueForScript(value);
    }

    @Override
    public boolean has(String key) {
        // A key counts as present only when the query result is non-null.
        return mSource.query(new VLKeyPath(key)) != null;
    }

    @Override
    public Object ownKeys() {
        // Only root-level keys are listed, each copied into a new script array.
        Set<String> key = mSource.rootKeys();
        ScriptValue array = mEngine.createArray();
        for(String k : key) {
            array.push(k);
        }
        return array;
    }

    @Override
    public Object toJSON() {
        // A null key path queries the root, cast to JSONObject. The root is serialized to a JSON
        // string and parsed into a detached script value, so edits to the result do not reach the
        // source.
        return toJSONScriptValue((JSONObject) mSource.query(null));
    }

    @Override
    public void release() {
        // The script values of each remaining watcher are released, and the set is emptied.
        for(ScriptValueHolder holder : mDataWatchers) {
            holder.release();
        }
        mDataWatchers.clear();
    }

    /**
     * Arrays get the extra modifyArray method, which carries the mutating array operations.
     */
    private ScriptValue wrapWithDataScriptOperator(Object objectRef) {
        ScriptValue operator = mEngine.createObject();
        String[] methods;
        if(objectRef instanceof JSONArray) {
            methods = new String[] { "get", "set", "ownKeys", "has", "toJSON", "modifyArray" };
        } else {
            methods = new String[] { "get", "set", "ownKeys", "has", "toJSON" };
        }
        // The weak reference does not keep the JSON data alive. If the data is collected,
        // findBackData returns null, and has, get and ownKeys then answer false, null or an empty
        // array.
        operator.setAssociation(OPERATOR_DATA_KEY, new WeakReference<>(objectRef));
        mEngine.registerFunctionDispatcher(operator, methods, mOperateCallback);
        return operator;
    }

    /**
     * Only JSON containers and Longs change here. For example, 42L becomes int 42, and 3000000000L
     * becomes the double 3.0E9.
     */
    private Object processValueForScript(Object value) {
        if(value instanceof JSONArray || value instanceof JSONObject) {
            value = wrapWithDataScriptOperator(value);
        } else if(value instanceof Long) {
            // Longs outside the int range are handed to the script as doubles
            Long longValue = (Long) value;
            if(longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                value = longValue.intValue();
            } else {
                value = longValue.doubleValue();
            }
        }
        return value;
    }

    /**
     * Used for array elements. Unlike processValueForNative, it does not rebuild nested script
     * arrays itself and leaves them to EasyScript.parseJsonData.
     */
    private Object processSingleValueForNative(Object value) {
        if(!(value instanceof ScriptValue)) {
            return value;
        }
        ScriptValue v = (ScriptValue) value;
        if(v.isUndefined()) {
            value = null;
        } else {
            Object backData = findBackData(v);
            if(backData != null) {
                value = backData;
            } else {
                value = EasyScript.parseJsonData(v);
            }
        }
        return value;
    }

    /**
     * A top-level script array is rebuilt element by element, so elements that are operator
     * objects keep pointing at their existing JSON data instead of being copied. For example,
     * [proxyA, {x:1}] yields a JSONArray holding proxyA's own JSONObject plus a newly parsed
     * object.
     */
    private Object processValueForNative(Object value) {
        if(!(value instanceof ScriptValue)) {
            return value;
        }
        ScriptValue v = (ScriptValue) value;
        if(v.isUndefined()) {
            value = null;
        } else {
            Object backData = findBackData(v);
            if(backData != null) {
                value = backData;
            } else {
                if(v.isArray()) {
                    int length = v.length();
                    JSONArray arr = new JSONArray();
                    for(int i = 0; i < length; i++) {
                        Object item = v.get(i);
                        arr.put(processSingleValueForNative(item));
                        // Each element fetched from the script array is released once it has been
                        // converted.
                        EasyScript.release(item);
                    }
                    value = arr;
                } else {
                    value = EasyScript.parseJsonData(v);
                }
            }
        }
        return value;
    }

    /**
     * Non-objects, and objects without the association, yield null; callers read null as "not an
     * operator object".
     */
    private Object findBackData(ScriptValue thisArg) {
        Object back = null;
        if (thisArg != null && thisArg.isObject()) {
            Object backRef = thisArg.getAssociation(OPERATOR_DATA_KEY);
            if (backRef instanceof WeakReference) {
                back = ((WeakReference) backRef).get();
            }
        }
        return back;
    }

    private Object toJSONScriptValue(Object data) {
        String json = VLJSONObject.toJsonString(data);
        return EasyScript.parseScriptValue(mEngine.getContext(), json);
    }

    @SdkMark(code = 111)
    private class OperateCallback extends FunctionDispatcher {

        @Override
        public Object dispatchScriptFunction(String methodName, ScriptValue thisArg, ScriptValue args) {
            // For operator objects created here, thisArg is the operator itself, so back is its
            // JSON data; an unknown method name returns null.
            Object back = findBackData(thisArg);
            if("has".equals(methodName)) {
                return has(back, args);
            } else if("ownKeys".equals(methodName)) {
                return ownKeys(back, args);
            } else if("get".equals(methodName)) {
                return get(back, args);
            } else if("set".equals(methodName)) {
                return set(back, args);
            } else if("modifyArray".equals(methodName)) {
                return modifyArray(back, args);
            } else if("toJSON".equals(methodName)) {
                return toJSONScriptValue(back);
            }
            return null;
        }

        /**
         * For arrays, the key must parse as an integer in [0, length). For example, on a 3-element
         * array "2" is true, while "3" and "x" are false.
         */
        private Object has(Object data, ScriptValue thisArg) {
            String key = thisArg.getString(0);
            boolean hasItem = false;
            if(data instanceof JSONObject) {
                JSONObject map = (JSONObject) data;
                hasItem = map.has(key);
            } else if(data instanceof JSONArray) {
                JSONArray arr = (JSONArray) data;
                try {
                    int index = Integer.parseInt(key);
                    if(index >= 0 && index < arr.length()) {
                        hasItem = true;
                    }
                } catch (NumberFormatException ignore) {
                }
            }
            return hasItem;
        }

        private Object ownKeys(Object data, @SuppressWarnings("unused") ScriptValue thisArg) {
            ScriptValue array = mEngine.createArray();
            if(data instanceof JSONObject) {
                JSONObject map = (JSONObject) data;
                Iterator<String> iter = map.keys();
                while (iter.hasNext()) {
                    array.push(iter.next());
                }
            } else if(data instanceof JSONArray) {
                JSONArray arr = (JSONArray) data;
                int length = arr.length();
                for(int i = 0; i < length; i++) {
                    array.push(Integer.toString(i));
                }
                // A trailing "length" entry follows the index keys; for example, a 2-element array
                // yields ["0","1","length"].
                array.push("length");
            }
            return array;
        }

        private Object get(Object data, ScriptValue thisArg) {
            String key = thisArg.getString(0);
            Object item = null;
            if(data instanceof JSONObject) {
                JSONObject map = (JSONObject) data;
                item = map.opt(key);
            } else if(data instanceof JSONArray) {
                JSONArray arr = (JSONArray) data;
                // "length" in any letter case returns the size. Other keys go through Utils.optInt
                // with a fallback of -1, so non-numeric keys yield null, and out-of-range indexes
                // yield null through opt.
                if("length".equalsIgnoreCase(key)) {
                    item = arr.length();
                } else {
                    int index = Utils.optInt(key, -1);
                    if(index >= 0) {
                        item = arr.opt(index);
                    }
                }
            }
            return processValueForScript(item);
        }

        private Object set(Object data, ScriptValue thisArg) {
            String key = thisArg.getString(0);
            // The args value supplies the key at index 0 and the new value at index 1; the fetched
            // value is released after conversion.
            Object item = thisArg.get(1);
            Object value = processValueForNative(item);
            EasyScript.release(item);
            if(data instanceof JSONObject) {
                JSONObject map = (JSONObject) data;
                try {
                    map.put(key, value);
                } catch (JSONException ignore) {
                }
            } else if(data instanceof JSONArray) {
                JSONArray arr = (JSONArray) data;
                int index = Utils.optInt(key, -1);
                if(index >= 0) {
                    try {
                        // org.json pads with nulls when the index is past the end; for example,
                        // setting "5" on a 2-element array fills indexes 2 to 4 with null.
                        arr.put(index, value);
                    } catch (JSONException ignore) {
                    }
                }
            }
            return null;
        }

        private Object modifyArray(Object data, ScriptValue thisArg) {
            // The operator name is argument 0, and its arguments arrive as a script array at
            // argument 1. That array is released in finally, even if the operation throws.
            String interim = thisArg.getString(0);
            ScriptValue source = thisArg.getScriptValue(1);
            Object item = null;
            try {
                item = handleArrayModification((JSONArray) data, interim, source);
            } finally {
                source.release();
            }
            return item;
        }

        private Object handleArrayModification(JSONArray arr, String operator, ScriptValue source) {
            // A missing array or an empty operator name returns null without touching the data.
            if(arr == null || TextUtils.isEmpty(operator)) {
                return null;
            }
            Object[] ds = null;
            // Arguments are converted to native values up front; ds stays null when no arguments
            // are given.
            if(source != null && source.length() > 0) {
                final int len = source.length();
                ds = new Object[len];
                for(int i = 0; i < len; i++) {
                    Object item = source.get(i);
                    ds[i] = processSingleValueForNative(item);
                    EasyScript.release(item);
                }
            }
            Object item = null;
            switch (operator) {
                case "pop":
                case "shift": {
                    if (arr.length() > 0) {
                        // pop removes the last element and shift the first, returning it converted
                        // for script; an empty array returns null.
                        int position = "pop".equals(operator) ? arr.length() - 1 : 0;
                        item = arr.remove(position);
                        item = processValueForScript(item);
                    }
                    break;
                }
                case "push":
                case "unshift": {
                    if (ds != null) {
                        // push appends all arguments at the end and unshift inserts them at the
                        // front. Either way the new length is returned; for example, push(4,5) on
                        // [1,2,3] returns 5.
                        int position = "push".equals(operator) ? arr.length() : 0;
                        try {
                            VLJSONArray.insertItems(arr, position, ds);
                        } catch (JSONException ignore) {

                        }
                    }
                    item = arr.length();
                    break;
                }
                case "splice": {
                    ScriptValue resultArray = mEngine.createArray();
                    if(ds != null && ds.length > 0) {
                        int length = ds.length;
                        // The splice arguments are a start index, an optional delete count (-1
                        // when omitted), then the items to insert. Removed elements are returned
                        // in a new script array, and both numeric arguments are cast to Integer.
                        List<Object> origin = VLJSONArray.splice(arr, (Integer) ds[0], length > 1 ? (Integer) ds[1] : -1,
                                length > 2 ? Arrays.copyOfRange(ds, 2, ds.length) : null);
                        for(Object o : origin) {
                            o = processValueForScript(o);
                            resultArray.push(o);
                            EasyScript.release(o);
                        }
                    }
                    item = resultArray;
                    break;
                }
                case "sort": {
                    if(ds != null && ds.length > 0 && arr.length() > 1) {
                        // The comparator is read again from the source script array, because ds
                        // holds only native conversions; sort itself returns null.
                        Object function = source.get(0);
                        if(function instanceof ScriptValue) {
                            ScriptValue sortFunction = (ScriptValue) function;
                            if (!sortFunction.isFunction()) {
                                EasyScript.release(sortFunction);
                                return null;
                            }
                            ScriptValue makeProxy = EasyScript.getFunction(mEngine.globalThis(), METHOD_MAKE_PROXY);
                            if (makeProxy == null || !makeProxy.isFunction()) {
                                EasyScript.release(sortFunction);
                                EasyScript.release(makeProxy);
                                return null;
                            }
                            // The array is sorted in place. Each comparison converts both
                            // elements, wraps them through the global proxy function, and passes
                            // them to the script comparator.
                            VLJSONArray.sortItems(arr, new Comparator<Object>() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    o1 = processValueForScript(o1);
                                    o2 = processValueForScript(o2);
                                    Object m1 = null;
                                    // A null element reaches the comparator as null, without
                                    // proxying.
                                    if(o1 != null) {
                                        m1 = makeProxy.call(null, o1);
                                    }
                                    Object m2 = null;
                                    if(o2 != null) {
                                        m2 = makeProxy.call(null, o2);
                                    }
                                    Object number = sortFunction.call(null, m1, m2);
                                    int result = 0;
                                    // Only Integer results are used; any other result, such as a
                                    // fractional double, counts as equal (0).
                                    if(number instanceof Integer) {
                                        result = (Integer)number;
                                    }
                                    EasyScript.release(number);
                                    EasyScript.release(o1);
                                    EasyScript.release(o2);
                                    EasyScript.release(m1);
                                    EasyScript.release(m2);
                                    return result;
                                }
                            });
                            EasyScript.release(sortFunction);
                            EasyScript.release(makeProxy);
                        }
                    }
                    break;
                }
            }
            return item;
        }
    }

    @SdkMark(code = 111)
    static class ScriptValueHolder {
        final ScriptValue closure;
        final ScriptValue func;
        VLEffect effect;
        /**
         * Starts as the VLData marker, then holds the latest result of the closure.
         */
        Object data;
        VLEffect.Closure runnable;

        ScriptValueHolder(ScriptValue closure, ScriptValue func, Object data) {
            this.closure = closure;
            this.func = func;
            this.data = data;
        }

        void release() {
            closure.release();
            func.release();
            EasyScript.release(data);
        }
    }
}
