// Stand-in for the native side of the VectorLayout SDK's QuickJS binding (com.tencent.vectorlayout.quickjs; the JNI
// library vlQuickjs, which no registry serves and this build does not ship): no script engine runs. Runtimes and
// contexts are plain handles (counted from 1), so the Java side can be set up and torn down; releasing does nothing,
// there are no pending jobs, the debugger does not connect (-1) and there is no backtrace. Every call that would
// evaluate script or touch a JS value throws JSException ("no QuickJS engine"). Signatures as QuickJSOperator calls them.
package com.tencent.vectorlayout.quickjs;

import java.util.concurrent.atomic.AtomicLong;

class QuickJSNativeImpl {
    /**
     * One counter serves both newRuntime and createContext and is incremented before it is read,
     * so handles run 1, 2, 3 in call order across both kinds, and none is 0.
     */
    private static final AtomicLong HANDLES = new AtomicLong();

    private static JSException noEngine(String call) {
        return new JSException("no QuickJS engine in this build: " + call);
    }

    void executePendingJob(long a0) {
        // nothing is held natively
    }

    int getValueType(long a0, long a1) {
        throw noEngine("getValueType");
    }

    void arrayAddNull(long a0, long a1) {
        throw noEngine("arrayAddNull");
    }

    void arrayAddBoolean(long a0, long a1, boolean a2) {
        throw noEngine("arrayAddBoolean");
    }

    void arrayAddDouble(long a0, long a1, double a2) {
        throw noEngine("arrayAddDouble");
    }

    void arrayAddInt(long a0, long a1, int a2) {
        throw noEngine("arrayAddInt");
    }

    void arrayAddString(long a0, long a1, String a2) {
        throw noEngine("arrayAddString");
    }

    void arrayAddValue(long a0, long a1, long a2) {
        throw noEngine("arrayAddValue");
    }

    boolean arrayGetBoolean(long a0, long a1, int a2) {
        throw noEngine("arrayGetBoolean");
    }

    double arrayGetDouble(long a0, long a1, int a2) {
        throw noEngine("arrayGetDouble");
    }

    int arrayGetInt(long a0, long a1, int a2) {
        throw noEngine("arrayGetInt");
    }

    String arrayGetString(long a0, long a1, int a2) {
        throw noEngine("arrayGetString");
    }

    int arrayGetType(long a0, long a1, int a2) {
        throw noEngine("arrayGetType");
    }

    Object arrayGetUncheck(long a0, long a1, int a2) {
        throw noEngine("arrayGetUncheck");
    }

    long arrayGetValue(long a0, long a1, int a2) {
        throw noEngine("arrayGetValue");
    }

    long buildCardObject(long a0, long a1, int a2) {
        throw noEngine("buildCardObject");
    }

    byte[] compileToBytecode(long a0, String a1, String a2) {
        throw noEngine("compileToBytecode");
    }

    boolean contains(long a0, long a1, String a2) {
        throw noEngine("contains");
    }

    /**
     * The runtime handle passed in is ignored, unlike QuickJS, where a new context is made inside
     * the given runtime; here the handle says nothing about which runtime the context belongs to.
     */
    long createContext(long a0) {
        return HANDLES.incrementAndGet();
    }

    long newRuntime() {
        return HANDLES.incrementAndGet();
    }

    int debuggerConnect(long a0, String a1) {
        return -1;
    }

    void debuggerDisconnect(long a0) {
        // nothing is held natively
    }

    long dup(long a0, long a1) {
        throw noEngine("dup");
    }

    long executeBytecodeValue(long a0, byte[] a1, int a2, int a3) {
        throw noEngine("executeBytecodeValue");
    }

    Object executeDirectFunctionUncheck(long a0, long a1, long a2, Object[] a3) {
        throw noEngine("executeDirectFunctionUncheck");
    }

    void executeDirectFunctionVoid(long a0, long a1, long a2, Object[] a3) {
        throw noEngine("executeDirectFunctionVoid");
    }

    boolean executeNamedFunctionBoolean(long a0, long a1, String a2, Object[] a3) {
        throw noEngine("executeNamedFunctionBoolean");
    }

    double executeNamedFunctionDouble(long a0, long a1, String a2, Object[] a3) {
        throw noEngine("executeNamedFunctionDouble");
    }

    int executeNamedFunctionInt(long a0, long a1, String a2, Object[] a3) {
        throw noEngine("executeNamedFunctionInt");
    }

    String executeNamedFunctionString(long a0, long a1, String a2, Object[] a3) {
        throw noEngine("executeNamedFunctionString");
    }

    Object executeNamedFunctionUncheck(long a0, long a1, String a2, Object[] a3) {
        throw noEngine("executeNamedFunctionUncheck");
    }

    long executeNamedFunctionValue(long a0, long a1, String a2, Object[] a3) {
        throw noEngine("executeNamedFunctionValue");
    }

    void executeNamedFunctionVoid(long a0, long a1, String a2, Object[] a3) {
        throw noEngine("executeNamedFunctionVoid");
    }

    boolean executeScriptBoolean(long a0, String a1, String a2, int a3) {
        throw noEngine("executeScriptBoolean");
    }

    double executeScriptDouble(long a0, String a1, String a2, int a3) {
        throw noEngine("executeScriptDouble");
    }

    int executeScriptInt(long a0, String a1, String a2, int a3) {
        throw noEngine("executeScriptInt");
    }

    String executeScriptString(long a0, String a1, String a2, int a3) {
        throw noEngine("executeScriptString");
    }

    Object executeScriptUncheck(long a0, String a1, String a2, int a3) {
        throw noEngine("executeScriptUncheck");
    }

    long executeScriptValue(long a0, String a1, String a2, int a3) {
        throw noEngine("executeScriptValue");
    }

    void executeScriptVoid(long a0, String a1, String a2, int a3) {
        throw noEngine("executeScriptVoid");
    }

    int getAssociateJavaObject(long a0, long a1, String a2) {
        throw noEngine("getAssociateJavaObject");
    }

    String getBacktrace(long a0) {
        return "";
    }

    boolean getBoolean(long a0, long a1, String a2) {
        throw noEngine("getBoolean");
    }

    double getDouble(long a0, long a1, String a2) {
        throw noEngine("getDouble");
    }

    long getGlobalObject(long a0) {
        throw noEngine("getGlobalObject");
    }

    int getInt(long a0, long a1, String a2) {
        throw noEngine("getInt");
    }

    String[] getKeys(long a0, long a1) {
        throw noEngine("getKeys");
    }

    String getString(long a0, long a1, String a2) {
        throw noEngine("getString");
    }

    Object getUncheck(long a0, long a1, String a2) {
        throw noEngine("getUncheck");
    }

    long getValue(long a0, long a1, String a2) {
        throw noEngine("getValue");
    }

    int getType(long a0, long a1, String a2) {
        throw noEngine("getType");
    }

    boolean hasOwnProperty(long a0, long a1, String a2) {
        throw noEngine("hasOwnProperty");
    }

    long initNewJSArray(long a0) {
        throw noEngine("initNewJSArray");
    }

    long initNewJSFunction(long a0, int a1, boolean a2) {
        throw noEngine("initNewJSFunction");
    }

    long initNewJSObject(long a0) {
        throw noEngine("initNewJSObject");
    }

    void registerJavaMethod(long a0, long a1, String a2, int a3, boolean a4) {
        throw noEngine("registerJavaMethod");
    }

    void releaseContext(long a0) {
        // nothing is held natively
    }

    void releaseRuntime(long a0) {
        // nothing is held natively
    }

    void releaseValue(long a0, long a1) {
        // nothing is held natively
    }

    void setNull(long a0, long a1, String a2) {
        throw noEngine("setNull");
    }

    void setAssociateJavaObject(long a0, long a1, String a2, int a3) {
        throw noEngine("setAssociateJavaObject");
    }

    void setBoolean(long a0, long a1, String a2, boolean a3) {
        throw noEngine("setBoolean");
    }

    void setDouble(long a0, long a1, String a2, double a3) {
        throw noEngine("setDouble");
    }

    void setInt(long a0, long a1, String a2, int a3) {
        throw noEngine("setInt");
    }

    void setPrototype(long a0, long a1, long a2) {
        throw noEngine("setPrototype");
    }

    void setString(long a0, long a1, String a2, String a3) {
        throw noEngine("setString");
    }

    void setValue(long a0, long a1, String a2, long a3) {
        throw noEngine("setValue");
    }

}
