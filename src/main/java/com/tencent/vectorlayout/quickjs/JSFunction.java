/*
 * Wraps a native QuickJS function handle and invokes it with an optional receiver through the
 * runtime's QuickJSOperator. A JSException raised by the call becomes a log entry instead of a
 * thrown error.
 */
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * JavaScript Function实例的简单封装类型
 *
 */
@SdkMark(code = 111)
class JSFunction extends JSObject {
    static {
        SdkLoadIndicator_111.trigger();
    }

    JSFunction(JSContext context, long pointer) {
        super(context, pointer);
    }

    @Override
    public boolean isFunction() {
        return true;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public Object call(ScriptValue receiver, Object... parameters) {
        // A null receiver is allowed, but a non-object one throws IllegalArgumentException before
        // any JS runs. On JSException this returns null, so a null result may mean a failed call
        // or a JS value that mapped to null.
        if (receiver == null || receiver.isObject()) {
            try {
                return mContext.getJSOperator().executeDirectFunctionUncheck(mContext, (JSValue) receiver, this, parameters);
            } catch (JSException e) {
                VLLogger.e("QuickJS", "call error", e);
                return null;
            }
        } else throw new IllegalArgumentException("receiver must be a JS Object");

    }

    @Override
    public void callVoid(ScriptValue receiver, Object... parameters) {
        // Same receiver rule as call. A JSException is logged and dropped, while other exceptions
        // still propagate.
        if (receiver == null || receiver.isObject()) {
            try {
                mContext.getJSOperator().executeDirectFunctionVoid(mContext, (JSValue) receiver, this, parameters);
            } catch (JSException e) {
                VLLogger.e("QuickJS", "callVoid error", e);
            }
        } else throw new IllegalArgumentException("receiver must be a JS Object");
    }

    @Override
    public JSValue twin() {
        return mContext.getJSOperator().dup(mContext, this);
    }

}
