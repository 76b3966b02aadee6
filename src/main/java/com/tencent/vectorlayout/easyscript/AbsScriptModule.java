/*
 * Lazily builds and caches the script object a module exposes: toScriptObject asks the EasyScript
 * environment for an empty object and lets the subclass fill it in onApiRegister.
 */
package com.tencent.vectorlayout.easyscript;

import com.tencent.vectorlayout.scripting.ScriptValue;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * <pre>
 *
 * 类说明：JS Module基类：注册 JS 对象，可用于注册 Api 以及 属性
 * </pre>
 */
@SdkMark(code = 111)
public abstract class AbsScriptModule {

    @SdkMark(code = 111)
    public static final class Name {

        public static final String BUNDLE = "bundle";

        public static final String COMMON = "common";

        public static final String DOM = "dom";

        public static final String DATA = "data";

        public static final String EVENT_BUS = "eventBus";

        public static final String NETWORK = "network";

        public static final String STORAGE = "storage";
    }

    private final EasyScript mScriptEnv;
    private ScriptValue mObject;

    static {
        SdkLoadIndicator_111.trigger();
    }

    protected AbsScriptModule(EasyScript scriptEnv) {
        mScriptEnv = scriptEnv;
    }

    protected abstract void onApiRegister(ScriptValue object);

    public EasyScript getScriptEnv() {
        return mScriptEnv;
    }

    /**
     * Defaults to false; subclasses can override it to report true.
     */
    public boolean isCardContextual() {
        return false;
    }

    /**
     * Dropping the cached object makes the next toScriptObject build and register a fresh one.
     */
    public void release() {
        if (mObject != null) {
            mObject.release();
            mObject = null;
        }
    }

    /**
     * Rebuilds when nothing is cached or the cached handle reports itself released, for example
     * after registerGlobalModule released the returned value. onApiRegister runs once per build.
     */
    public ScriptValue toScriptObject() {
        if (mObject == null || mObject.isReleased()) {
            ScriptValue object = getScriptEnv().createObject();
            onApiRegister(object);
            mObject = object;
        }
        return mObject;
    }
}
