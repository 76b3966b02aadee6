/*
 * Wraps a native QuickJS object handle and exposes property access, named function calls,
 * prototype setting and Java callback registration, each forwarded to the runtime's
 * QuickJSOperator. Java objects are attached through associations: the context stores the object
 * under an int id, and only that id is written into the JS property. On access the id is read back
 * and looked up. JSArray and JSFunction extend this type, overriding the type checks and adding
 * index or call operations.
 */
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.JavaVoidCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * JS对象类型的简单封装
 *
 */
@SdkMark(code = 111)
class JSObject extends JSValue {
    static {
        SdkLoadIndicator_111.trigger();
    }

    JSObject(JSContext context, long pointer) {
        super(context, pointer);
    }

    //<editor-fold desc="检查与转换">
    @Override
    public boolean isObject() {
        return true;
    }

    @Override
    public int getType() {
        return 5;
    }
    //</editor-fold>

    //<editor-fold desc="属性的增删改查">
    @Override
    public String[] getKeys() {
        // Fails with JSException after release, before the operator is reached.
        checkReleased();
        return mContext.getJSOperator().getKeys(mContext, this);
    }

    /**
     * 检查对象属性成员的类型
     *
     * @param name 属性名
     * @return 成员类型
     */
    @Override
    public int typeOf(String name) {
        // The operator's raw type code is mapped through TypeHelper.toScriptValueType.
        return TypeHelper.toScriptValueType(mContext.getJSOperator().getType(mContext, this, name));
    }

    @Override
    public Object get(String name) {
        return mContext.getJSOperator().getUncheck(mContext, this, name);
    }

    @Override
    public boolean getBoolean(String name) {
        return mContext.getJSOperator().getBoolean(mContext, this, name);
    }

    @Override
    public double getDouble(String name) {
        return mContext.getJSOperator().getDouble(mContext, this, name);
    }

    @Override
    public int getInteger(String name) {
        return mContext.getJSOperator().getInt(mContext, this, name);
    }

    @Override
    public String getString(String name) {
        return mContext.getJSOperator().getString(mContext, this, name);
    }

    @Override
    public JSValue getScriptValue(String name) {
        return mContext.getJSOperator().getValue(mContext, this, name);
    }

    @Override
    public Object getAssociation(String name) {
        // The property holds only the int id written by setAssociation. The Java object comes from
        // the context's map, so an unknown id yields null.
        int associateID = mContext.getJSOperator().getAssociateJavaObject(mContext, this, name);
        return mContext.getAssociation(associateID);
    }

    @Override
    public void set(String name, Object value) {
        mContext.getJSOperator().setAcceptable(mContext, this, name, value);
    }

    @Override
    public void set(String name, ScriptValue value) {
        // The ScriptValue must be a JSValue, or the cast throws ClassCastException.
        mContext.getJSOperator().setValue(mContext, this, name, (JSValue) value);
    }

    @Override
    public void set(String name, boolean value) {
        mContext.getJSOperator().setBoolean(mContext, this, name, value);
    }

    @Override
    public void set(String name, double value) {
        mContext.getJSOperator().setDouble(mContext, this, name, value);
    }

    @Override
    public void set(String name, int value) {
        mContext.getJSOperator().setInt(mContext, this, name, value);
    }

    @Override
    public void set(String name, String value) {
        mContext.getJSOperator().setString(mContext, this, name, value);
    }

    @Override
    public void setAssociation(String name, Object object) {
        JSContext context = mContext;
        // Each call stores a new entry with a new id, even for the same name, so the count passed
        // to the tracer grows with every call.
        int associateID = context.storeAssociation(object);
        context.getJSOperator().setAssociateJavaObject(context, this, name, associateID);
        Tracer.traceJNIGlobalReferenceState(context, context.getAssociationCount());

    }
    //</editor-fold>

    @SdkMark(code = 111)
    private static class Tracer {
        /**
         * The threshold that this context's association count is compared against; the name is
         * used as it stands.
         */
        private static final int JNI_GLOBAL_REFERENCE_LIMIT = 20000;

        static void traceJNIGlobalReferenceState(JSContext context, int associationCount) {
            // Logs only at counts 20200, 20400, 20600, 20800 and 21000, because over must be in
            // 1..1000 and a multiple of 200. For example, count 20300 gives over 100 and logs
            // nothing, and counts above 21000 log nothing.
            int over = associationCount - JNI_GLOBAL_REFERENCE_LIMIT;
            if (over > 0 && over <= 1000 && (over % 200 == 0)) {
                String backtrace = context.getJSOperator().getBacktrace(context);
                VLLogger.e("VLData", "超出警戒值" + over + ", JS堆栈：\n" + backtrace);
                // At the last step (count 21000) the log is also sent with VLLogger.upload.
                if (over == 1000) {
                    VLLogger.upload();
                }
            }

        }
    }
    @Override
    public boolean contains(String name) {
        checkReleased();
        return mContext.getJSOperator().contains(mContext, this, name);
    }

    @Override
    public boolean hasOwnProperty(String name) {
        checkReleased();
        // Passes the raw pointer from getContextPtr, which also throws once the context is
        // released.
        return mContext.getJSOperator().hasOwnProperty(mContext.getContextPtr(), this, name);
    }

    //<editor-fold desc="函数的增删改查">
    @Override
    public boolean executeBooleanFunction(String name, Object... parameters) {
        return mContext.getJSOperator().executeNamedFunctionBoolean(mContext, this, name, parameters);
    }

    @Override
    public double executeDoubleFunction(String name, Object... parameters) {
        return mContext.getJSOperator().executeNamedFunctionDouble(mContext, this, name, parameters);
    }

    @Override
    public int executeIntegerFunction(String name, Object... parameters) {
        return mContext.getJSOperator().executeNamedFunctionInt(mContext, this, name, parameters);
    }

    @Override
    public Object executeFunction(String name, Object... parameters) {
        return mContext.getJSOperator().executeNamedFunctionUncheck(mContext, this, name, parameters);
    }

    @Override
    public JSValue executeValueFunction(String name, Object... parameters) {
        return mContext.getJSOperator().executeNamedFunctionValue(mContext, this, name, parameters);
    }

    @Override
    public String executeStringFunction(String name, Object... parameters) {
        return mContext.getJSOperator().executeNamedFunctionString(mContext, this, name, parameters);
    }

    @Override
    public void executeVoidFunction(String name, Object... parameters) {
        try {
            // Unlike the other execute*Function methods, this one catches any Throwable, logs it
            // and reports it to JSExceptionNotifier, so callers never see the failure.
            mContext.getJSOperator().executeNamedFunctionVoid(mContext, this, name, parameters);
        } catch (Throwable e) {
            VLLogger.e("QuickJS", "executeVoidFunction error", e);
            JSExceptionNotifier.getInstance().onJSException(e);
        }

    }

    @Override
    public void setPrototype(ScriptValue protoObj) {
        checkReleased();
        // protoObj must be a JSValue, or the cast throws.
        mContext.getJSOperator().setPrototype(mContext.getContextPtr(), this, (JSValue) protoObj);
    }


    @Override
    public void registerFunction(String name, JavaCallback callback) {
        checkReleased();
        // Checks for release before the context creates a MethodDescriptor and registers it under
        // this name on the object.
        mContext.registerFunctionFor(this, name, callback);
    }

    @Override
    public void registerFunction(String name, JavaVoidCallback callback) {
        checkReleased();
        mContext.registerFunctionFor(this, name, callback);
    }

    @Override
    public JSValue twin() {
        return mContext.getJSOperator().dup(mContext, this);
    }
}
