/*
 * Wraps one ScriptContext. Instance methods forward script execution, compilation and value
 * creation to it, while registerGlobalApi and registerGlobalModule place functions and module
 * objects on its global object. Static helpers turn values coming out of scripts into Java
 * booleans, numbers, strings, maps and org.json data, with serialization done by the script
 * globals toJSON and toOBJECT. Whoever obtains a ScriptValue handle releases it: call copies its
 * handles with twin before moving work to the DOM thread, and setObjectDeeply releases the object
 * handle it is given.
 */
package com.tencent.vectorlayout.easyscript;

import android.text.TextUtils;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptRuntime;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * <pre>
 *
 * 类说明：支持注册 JS API
 * </pre>
 */
@SdkMark(code = 111)
public class EasyScript {

    private final ScriptContext mContext;
    private final FunctionDispatchManager mFuncDispatchManager;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public void release() {
        mContext.release();
    }

    /**
     * A no-op for anything that is not a ScriptValue, null included, so callers can pass any call
     * result.
     */
    public static void release(Object object) {
        if (object instanceof ScriptValue) {
            ((ScriptValue) object).release();
        }
    }

    public EasyScript(ScriptContext context) {
        mContext = context;
        mFuncDispatchManager = new FunctionDispatchManager(context);
    }

    /**
     * Fire-and-forget. Nothing runs unless function is a live script function, and the result is
     * not returned.
     */
    public static void call(Object function, Object receiver, final Object... params) {
        if (function instanceof ScriptValue) {
            ScriptValue scriptValue = (ScriptValue) function;
            if (!scriptValue.isReleased() && scriptValue.isFunction()) {
                final ScriptValue twinCaller = scriptValue.twin();
                // A receiver that is not a live ScriptValue becomes null. Twins are taken on the
                // calling thread so the caller may release its own handles right away.
                final ScriptValue twinReceiver = isScriptValueValid(receiver) ? ((ScriptValue) receiver).twin() : null;
                VLThreadManager.getInstance().executeInDomThread(new Runnable() {
                    @Override
                    public void run() {
                        // The call result and both twins are released on the DOM thread once the
                        // call returns; params are passed as given.
                        EasyScript.release(twinCaller.call(twinReceiver, params));
                        EasyScript.release(twinCaller);
                        EasyScript.release(twinReceiver);
                    }
                });
            }
        }
    }

    /**
     * Result depends on [lhs] type:
     *      - Boolean: returns lhs
     *      - Int: true if not zero
     *      - other Number: true if not zero and not [Double.NaN]
     *      - String: true if not empty
     *      - ScriptValue: true if not undefined
     *      - else: true if value is not null
     */
    public static boolean convert2Boolean(Object lhs) {
        // Example: Long 0L fails the Integer test and reaches the Number branch, giving false; the
        // string "0" is not empty, giving true.
        boolean result = false;
        if (lhs != null) {
            if (lhs instanceof Boolean) {
                result = (Boolean) lhs;
            } else if (lhs instanceof Integer) {
                int intValue = (Integer) lhs;
                result = intValue != 0;
            } else if (lhs instanceof Number) {
                double doubleValue = ((Number) lhs).doubleValue();
                result = !Double.isNaN(doubleValue) && Double.compare(doubleValue, 0d) != 0;
            } else if (lhs instanceof String) {
                String strValue = (String) lhs;
                result = strValue.length() > 0;
            } else if (lhs instanceof ScriptValue) {
                result = !((ScriptValue) lhs).isUndefined();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Non-number, non-string input and unparsable strings give 0. Example: "1.5" gives 1.5 and
     * "abc" gives 0.
     */
    public static double convert2Double(Object lhs) {
        double result = 0;
        if (lhs instanceof Number) {
            result = ((Number) lhs).doubleValue();
        }
        if (lhs instanceof String) {
            try {
                result = Double.parseDouble((String) lhs);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Same rules as convert2Double, at float precision.
     */
    public static float convert2Float(Object lhs) {
        float result = 0;
        if (lhs instanceof Number) {
            result = ((Number) lhs).floatValue();
        }
        if (lhs instanceof String) {
            try {
                result = Float.parseFloat((String) lhs);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Numbers are truncated by intValue, but a string must be a whole integer literal. Example:
     * 2.9 gives 2, while "2.9" fails to parse and gives 0.
     */
    public static int convert2Integer(Object lhs) {
        int result = 0;
        if (lhs instanceof Number) {
            result = ((Number) lhs).intValue();
        }
        if (lhs instanceof String) {
            try {
                result = Integer.parseInt((String) lhs);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Null or undefined input gives an empty immutable map. A nested ScriptValue is replaced by
     * its toString text and released, so the map holds no script handles; other values are stored
     * as get returns them.
     */
    public static Map<String, Object> convert2Map(ScriptValue object) {
        if (object == null || object.isUndefined()) {
            return Collections.emptyMap();
        }

        String[] keys = object.getKeys();
        Map<String, Object> map = new HashMap<>(keys.length);
        for (String key : keys) {
            Object value = object.get(key);
            if (value instanceof ScriptValue) {
                String jsonString = value.toString();
                ((ScriptValue) value).release();
                value = jsonString;
            }
            map.put(key, value);
        }
        return map;
    }

    public static String convert2String(Object lhs) {
        return String.valueOf(lhs);
    }

    /**
     * Null unless hasFunction confirms a live object with a function under name.
     */
    public static ScriptValue getFunction(ScriptValue object, String name) {
        return hasFunction(object, name)
                ? object.getScriptValue(name)
                : null;
    }

    /**
     * Checks that the object is present, defined and not released before calling typeOf, so no
     * type query reaches a dead handle.
     */
    public static boolean hasFunction(ScriptValue object, String name) {
        // type code 3 denotes a function
        return object != null
                && !object.isUndefined()
                && !object.isReleased()
                && object.typeOf(name) == 3;
    }

    public static boolean isArray(Object o) {
        boolean result = false;
        if (o instanceof ScriptValue) {
            ScriptValue value = (ScriptValue) o;
            result = value.isArray();
        }
        return result;
    }

    public static boolean isFunction(Object o) {
        boolean result = false;
        if (o instanceof ScriptValue) {
            ScriptValue value = (ScriptValue) o;
            result = value.isFunction();
        }
        return result;
    }

    public static boolean isObject(Object o) {
        boolean result = false;
        if (o instanceof ScriptValue) {
            ScriptValue value = (ScriptValue) o;
            result = value.isObject();
        }
        return result;
    }

    /**
     * Only a ScriptValue that is not released counts; call uses this to decide whether to twin the
     * receiver.
     */
    private static boolean isScriptValueValid(Object object) {
        if (!(object instanceof ScriptValue)) {
            return false;
        }
        ScriptValue scriptValue = (ScriptValue) object;
        return !scriptValue.isReleased();
    }

    /**
     * Serializes through parseJsonString, then parses the text with JSONTokener into a JSONObject,
     * JSONArray or primitive. Any Throwable during serialization gives null, and an empty text or
     * a parse failure gives the text itself. Example: the text {"a":1} gives a JSONObject.
     */
    public static Object parseJsonData(ScriptValue lhs) {
        String jsonString;
        try {
            jsonString = parseJsonString(lhs);
        } catch (Throwable e) {
            return null;
        }
        Object result = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                result = new JSONTokener(jsonString).nextValue();
            } catch (JSONException e) {
            }
        }
        return result != null ? result : jsonString;
    }

    /**
     * Null or undefined give an empty string. Otherwise the script global toJSON produces the
     * text, and the globalThis handle is released in finally even when the call throws.
     */
    public static String parseJsonString(ScriptValue lhs) {
        if (lhs == null || lhs.isUndefined()) {
            return "";
        }
        ScriptValue globalThis = lhs.getContext().globalThis();
        try {
            return globalThis.executeStringFunction("toJSON", lhs);
        } finally {
            globalThis.release();
        }
    }

    /**
     * Returns null for empty text or a released context; otherwise the script global toOBJECT
     * builds the value from the text.
     */
    public static ScriptValue parseScriptValue(ScriptContext scriptContext, String lhs) {
        if (TextUtils.isEmpty(lhs) || scriptContext.isReleased()) {
            return null;
        }
        ScriptValue globalThis = scriptContext.globalThis();
        try {
            return globalThis.executeValueFunction("toOBJECT", lhs);
        } finally {
            globalThis.release();
        }
    }

    /**
     * Objects and arrays become JSON text; any other value, including other ScriptValues, goes
     * through String.valueOf, and null gives an empty string.
     */
    public static String parseString(Object lhs) {
        if (lhs == null) {
            return "";
        }
        if (lhs instanceof ScriptValue) {
            ScriptValue value = (ScriptValue) lhs;
            if (value.isObject() || value.isArray()) {
                return parseJsonString(value);
            }
        }
        return String.valueOf(lhs);
    }

    /**
     * Sets value at a dotted key path, creating intermediate objects; object is always released,
     * and value never is. Example with path a.b: the first call reuses an object already at a or
     * sets a new one, releases object and recurses with that child and b. The second call releases
     * any old b, sets b to value and releases the child. A non-object at an intermediate key is
     * replaced.
     */
    public static void setObjectDeeply(ScriptValue object, String keypath, ScriptValue value) {
        ScriptValue leaf = null;
        String rest = null;
        int i = keypath.indexOf('.');
        if (i >= 0) {
            rest = keypath.substring(i + 1);
            keypath = keypath.substring(0, i);
        }
        // A path with no dot, or with nothing after its first dot as in "a.", is a leaf.
        boolean isLeaf = TextUtils.isEmpty(rest);
        // An empty segment, as in "a..b" or ".a", ends the walk after releasing object.
        if (TextUtils.isEmpty(keypath)) {
            object.release();
            return;
        }

        if (object.hasOwnProperty(keypath)) {
            Object temp = object.get(keypath);

            if (isObject(temp) && !isLeaf) {
                leaf = (ScriptValue) temp;
            } else {
                // The old value at a leaf, or a non-object in the way, is released and then
                // overwritten below.
                EasyScript.release(temp);
            }
        }

        if (leaf == null) {
            // set the final value, or a new intermediate object for the remaining path
            if (isLeaf) {
                leaf = value;
            } else {
                leaf = object.getContext().createObject();
            }

            object.set(keypath, leaf);
        }

        // Released before recursing; the recursive call releases the child handle held in leaf.
        object.release();
        if (!isLeaf) {
            setObjectDeeply(leaf, rest, value);
        }
    }

    /**
     * Identity is checked first, then equals, so boxed types must match: Integer 1 and Double 1.0
     * are not equal.
     */
    public static boolean strictEquals(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null) {
            return false;
        }
        return lhs.equals(rhs);
    }

    public ScriptValue buildCardObject(ScriptValue options, int version) {
        return mContext.buildCardObject(options, version);
    }

    public byte[] compileToBytecode(String uri, String script) {
        return mContext.compileToBytecode(uri, script);
    }

    public ScriptValue createArray() {
        return mContext.createArray();
    }

    public ScriptValue createFunction(JavaCallback callback) {
        return mContext.createFunction(callback);
    }

    public boolean executeBooleanScript(String uri, String script) {
        return mContext.executeBooleanScript(uri, script);
    }

    public ScriptValue createObject() {
        return mContext.createObject();
    }

    public double executeDoubleScript(String uri, String script) {
        return mContext.executeDoubleScript(uri, script);
    }

    public int executeIntegerScript(String uri, String script) {
        return mContext.executeIntegerScript(uri, script);
    }

    public Object executeScript(String uri, String script) {
        return mContext.executeScript(uri, script);
    }

    public String executeStringScript(String uri, String script) {
        return mContext.executeStringScript(uri, script);
    }

    public ScriptValue executeValueBytecode(byte[] bytecode, int offset, int size) {
        return mContext.executeValueBytecode(bytecode, offset, size);
    }

    public ScriptValue executeValueScript(String uri, String script) {
        return mContext.executeValueScript(uri, script);
    }

    public void executeVoidScript(String uri, String script) {
        mContext.executeVoidScript(uri, script);
    }

    public ScriptContext getContext() {
        return mContext;
    }

    public ScriptRuntime getRuntime() {
        return mContext.getRuntime();
    }

    public ScriptValue globalThis() {
        return mContext.globalThis();
    }

    public boolean isReleased() {
        return mContext.isReleased();
    }

    /**
     * launch passes false and launchSync passes true as the first argument of
     * ScriptContext.launch.
     */
    public void launch(ScriptContext.Task task) {
        mContext.launch(false, task);
    }

    public void launchSync(ScriptContext.Task task) {
        mContext.launch(true, task);
    }

    public void registerFunctionDispatcher(ScriptValue target, String[] names, FunctionDispatcher dispatcher) {
        mFuncDispatchManager.registerDispatcher(target, names, dispatcher);
    }

    /**
     * Builds a new function from api, stores it on the global object under name, then releases
     * both local handles.
     */
    public void registerGlobalApi(String name, AbsScriptApi api) {
        ScriptValue globalThis = mContext.globalThis();
        ScriptValue function = api.toScriptFunction();

        globalThis.set(name, function);
        function.release();
        globalThis.release();
    }

    /**
     * The name may be dotted, which creates nested objects on the global object. setObjectDeeply
     * releases the globalThis handle itself, so only the module object is released here, and the
     * module rebuilds it on its next toScriptObject.
     */
    public void registerGlobalModule(String name, AbsScriptModule module) {
        ScriptValue globalThis = mContext.globalThis();
        ScriptValue object = module.toScriptObject();

        setObjectDeeply(globalThis, name, object);
        object.release();
    }
}
