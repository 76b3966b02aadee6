// Stand-in for the script-engine API of the VectorLayout SDK (com.tencent.vectorlayout.scripting, no
// registry serves it; the tree holds its QuickJS implementation under vectorlayout.quickjs): a
// value of the script engine (object, array or function), as the QuickJS values implement it.
package com.tencent.vectorlayout.scripting;

public interface ScriptValue {
    /** The script context the value belongs to. */
    ScriptContext getContext();

    int getType();

    boolean isUndefined();

    boolean isObject();

    boolean isArray();

    boolean isFunction();

    String[] getKeys();

    int typeOf(String name);

    Object get(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInteger(String name);

    String getString(String name);

    ScriptValue getScriptValue(String name);

    Object getAssociation(String name);

    void set(String name, Object value);

    void set(String name, ScriptValue value);

    void set(String name, boolean value);

    void set(String name, double value);

    void set(String name, int value);

    void set(String name, String value);

    void setAssociation(String name, Object object);

    boolean contains(String name);

    boolean hasOwnProperty(String name);

    boolean executeBooleanFunction(String name, Object... parameters);

    double executeDoubleFunction(String name, Object... parameters);

    int executeIntegerFunction(String name, Object... parameters);

    Object executeFunction(String name, Object... parameters);

    ScriptValue executeValueFunction(String name, Object... parameters);

    String executeStringFunction(String name, Object... parameters);

    void executeVoidFunction(String name, Object... parameters);

    void setPrototype(ScriptValue protoObj);

    void registerFunction(String name, JavaCallback callback);

    void registerFunction(String name, JavaVoidCallback callback);

    int length();

    int typeOf(int index);

    Object get(int index);

    ScriptValue getScriptValue(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInteger(int index);

    String getString(int index);

    void push(Object value);

    void push(ScriptValue value);

    void push(boolean value);

    void push(double value);

    void push(int value);

    void push(String value);

    Object call(ScriptValue receiver, Object... parameters);

    void callVoid(ScriptValue receiver, Object... parameters);

    ScriptValue twin();

    void release();

    boolean isReleased();
}
