/*
 * Wraps a native QuickJS array handle so Java code can read, type-check and append elements by
 * index. Every accessor forwards to the runtime's QuickJSOperator with the owning context and this
 * wrapper, and the native side does the conversion. The wrapper keeps no element state of its own.
 * Length comes from the inherited string-keyed getter reading the "length" property.
 */
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.scripting.ScriptValue;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * JavaScript Array实例的简单封装类型
 *
 */
@SdkMark(code = 111)
class JSArray extends JSObject {
    static {
        SdkLoadIndicator_111.trigger();
    }

    JSArray(JSContext context, long pointer) {
        super(context, pointer);
    }

    //<editor-fold desc="检查与转换">
    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public int getType() {
        return 6;
    }

    //</editor-fold>

    @Override
    public int length() {
        // Calls JSObject.getInteger(String), not the index overload, so "length" is read like any
        // named property.
        return getInteger("length");
    }

    //<editor-fold desc="数组成员的Getter/Setter">
    /**
     * 检查数组指定索引对应的槽位中的成员的类型
     *
     * @param index 槽位索引
     * @return 成员类型
     */
    @Override
    public int typeOf(int index) {
        // The operator's raw type code is passed through TypeHelper.toScriptValueType, so callers
        // get the ScriptValue type scale rather than the native one.
        return TypeHelper.toScriptValueType(mContext.getJSOperator().arrayGetType(mContext, this, index));
    }

    /**
     * 从数组中获取成员，返回Java类型表示
     *
     * @param index 槽位索引
     * @return 返回与类型所对应的Java对象
     */
    @Override
    public Object get(int index) {
        return mContext.getJSOperator().arrayGetUncheck(mContext, this, index);
    }

    @Override
    public JSValue getScriptValue(int index) {
        return mContext.getJSOperator().arrayGetValue(mContext, this, index);
    }

    @Override
    public boolean getBoolean(int index) {
        return mContext.getJSOperator().arrayGetBoolean(mContext, this, index);
    }

    @Override
    public double getDouble(int index) {
        return mContext.getJSOperator().arrayGetDouble(mContext, this, index);
    }

    @Override
    public int getInteger(int index) {
        return mContext.getJSOperator().arrayGetInt(mContext, this, index);
    }

    @Override
    public String getString(int index) {
        return mContext.getJSOperator().arrayGetString(mContext, this, index);
    }
    //</editor-fold>

    @Override
    public void push(Object value) {
        mContext.getJSOperator().arrayAddAcceptable(mContext, this, value);
    }

    @Override
    public void push(ScriptValue value) {
        // The cast means a ScriptValue from any other implementation fails here with
        // ClassCastException.
        mContext.getJSOperator().arrayAddValue(mContext, this, (JSValue) value);
    }

    @Override
    public void push(boolean value) {
        mContext.getJSOperator().arrayAddBoolean(mContext, this, value);
    }

    @Override
    public void push(double value) {
        mContext.getJSOperator().arrayAddDouble(mContext, this, value);
    }

    @Override
    public void push(int value) {
        mContext.getJSOperator().arrayAddInt(mContext, this, value);
    }

    @Override
    public void push(String value) {
        mContext.getJSOperator().arrayAddString(mContext, this, value);
    }

    @Override
    public JSValue twin() {
        // Delegates to the operator's dup, which returns a new JSValue wrapper for the same array.
        return mContext.getJSOperator().dup(mContext, this);
    }

}
