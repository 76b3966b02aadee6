// Stand-in for a part of the VectorLayout SDK's QuickJS binding (com.tencent.vectorlayout.quickjs; no registry serves
// it, the tree holds the rest of the package): the base of the script values. A value is a native handle (ptr) in a
// context; the object, array and function operations are JSObject's, JSArray's and JSFunction's, so here they throw
// (this value is no object / array / function). Undefined is the JS undefined, Unknown a value of a type with no class.
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.JavaVoidCallback;
import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;

abstract class JSValue implements ScriptValue {
    final JSContext mContext;
    long ptr;
    private boolean mReleased;

    JSValue(JSContext context, long pointer) {
        mContext = context;
        ptr = pointer;
    }

    /** Throws when this value or its context has been released. */
    void checkReleased() {
        if (mReleased) {
            throw new JSException("Value released");
        }
        mContext.checkReleased();
    }

    @Override
    public ScriptContext getContext() {
        return mContext;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isUndefined() {
        return false;
    }

    @Override
    public boolean isObject() {
        return false;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isFunction() {
        return false;
    }

    @Override
    public ScriptValue twin() {
        checkReleased();
        return mContext.getJSOperator().dup(mContext, this);
    }

    /** Frees the native handle once; later calls do nothing. */
    @Override
    public void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        if (ptr != 0 && !mContext.isReleased()) {
            mContext.getJSOperator().releaseValue(mContext, this);
        }
    }

    @Override
    public boolean isReleased() {
        return mReleased;
    }

    private UnsupportedOperationException notObject() {
        return new UnsupportedOperationException("not a JS object: type " + getType());
    }

    private UnsupportedOperationException notArray() {
        return new UnsupportedOperationException("not a JS array: type " + getType());
    }

    @Override
    public String[] getKeys() {
        throw notObject();
    }

    @Override
    public int typeOf(String name) {
        throw notObject();
    }

    @Override
    public Object get(String name) {
        throw notObject();
    }

    @Override
    public boolean getBoolean(String name) {
        throw notObject();
    }

    @Override
    public double getDouble(String name) {
        throw notObject();
    }

    @Override
    public int getInteger(String name) {
        throw notObject();
    }

    @Override
    public String getString(String name) {
        throw notObject();
    }

    @Override
    public ScriptValue getScriptValue(String name) {
        throw notObject();
    }

    @Override
    public Object getAssociation(String name) {
        throw notObject();
    }

    @Override
    public void set(String name, Object value) {
        throw notObject();
    }

    @Override
    public void set(String name, ScriptValue value) {
        throw notObject();
    }

    @Override
    public void set(String name, boolean value) {
        throw notObject();
    }

    @Override
    public void set(String name, double value) {
        throw notObject();
    }

    @Override
    public void set(String name, int value) {
        throw notObject();
    }

    @Override
    public void set(String name, String value) {
        throw notObject();
    }

    @Override
    public void setAssociation(String name, Object object) {
        throw notObject();
    }

    @Override
    public boolean contains(String name) {
        throw notObject();
    }

    @Override
    public boolean hasOwnProperty(String name) {
        throw notObject();
    }

    @Override
    public boolean executeBooleanFunction(String name, Object... parameters) {
        throw notObject();
    }

    @Override
    public double executeDoubleFunction(String name, Object... parameters) {
        throw notObject();
    }

    @Override
    public int executeIntegerFunction(String name, Object... parameters) {
        throw notObject();
    }

    @Override
    public Object executeFunction(String name, Object... parameters) {
        throw notObject();
    }

    @Override
    public ScriptValue executeValueFunction(String name, Object... parameters) {
        throw notObject();
    }

    @Override
    public String executeStringFunction(String name, Object... parameters) {
        throw notObject();
    }

    @Override
    public void executeVoidFunction(String name, Object... parameters) {
        throw notObject();
    }

    @Override
    public void setPrototype(ScriptValue protoObj) {
        throw notObject();
    }

    @Override
    public void registerFunction(String name, JavaCallback callback) {
        throw notObject();
    }

    @Override
    public void registerFunction(String name, JavaVoidCallback callback) {
        throw notObject();
    }

    @Override
    public int length() {
        throw notArray();
    }

    @Override
    public int typeOf(int index) {
        throw notArray();
    }

    @Override
    public Object get(int index) {
        throw notArray();
    }

    @Override
    public ScriptValue getScriptValue(int index) {
        throw notArray();
    }

    @Override
    public boolean getBoolean(int index) {
        throw notArray();
    }

    @Override
    public double getDouble(int index) {
        throw notArray();
    }

    @Override
    public int getInteger(int index) {
        throw notArray();
    }

    @Override
    public String getString(int index) {
        throw notArray();
    }

    @Override
    public void push(Object value) {
        throw notArray();
    }

    @Override
    public void push(ScriptValue value) {
        throw notArray();
    }

    @Override
    public void push(boolean value) {
        throw notArray();
    }

    @Override
    public void push(double value) {
        throw notArray();
    }

    @Override
    public void push(int value) {
        throw notArray();
    }

    @Override
    public void push(String value) {
        throw notArray();
    }

    @Override
    public Object call(ScriptValue receiver, Object... parameters) {
        throw new UnsupportedOperationException("not a JS function: type " + getType());
    }

    @Override
    public void callVoid(ScriptValue receiver, Object... parameters) {
        throw new UnsupportedOperationException("not a JS function: type " + getType());
    }

    /** The JS undefined (type 99); holds no native handle. */
    static class Undefined extends JSValue {
        Undefined(JSContext context) {
            super(context, 0);
        }

        @Override
        public int getType() {
            return 99;
        }

        @Override
        public boolean isUndefined() {
            return true;
        }

        @Override
        public ScriptValue twin() {
            return new Undefined(mContext);
        }
    }

    /** A value whose type has no wrapper class; it still holds its native handle. */
    static class Unknown extends JSValue {
        Unknown(JSContext context, long pointer) {
            super(context, pointer);
        }
    }
}
