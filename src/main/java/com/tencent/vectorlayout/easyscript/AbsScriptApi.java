/*
 * Turns a subclass's JavaCallback into a script function through the EasyScript environment given
 * at construction.
 */
package com.tencent.vectorlayout.easyscript;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * <pre>
 *
 * 类说明：脚本 API 基类，子类通过 onCreateCallback 提供回调，
 * 由 toScriptFunction 包装为脚本函数。
 * </pre>
 */
@SdkMark(code = 111)
public abstract class AbsScriptApi {

    private final EasyScript mScriptEnv;

    static {
        SdkLoadIndicator_111.trigger();
    }

    protected AbsScriptApi(EasyScript scriptEnv) {
        mScriptEnv = scriptEnv;
    }

    protected abstract JavaCallback onCreateCallback();

    /**
     * Each call gets a new callback and creates a new function value; nothing is cached, so the
     * caller releases the result, as registerGlobalApi does.
     */
    public ScriptValue toScriptFunction() {
        return mScriptEnv.createFunction(onCreateCallback());
    }
}
