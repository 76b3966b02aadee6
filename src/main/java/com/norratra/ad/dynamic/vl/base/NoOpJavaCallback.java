package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;

/**
 * Callback with no state of its own; every instance behaves the same.
 */
public final class NoOpJavaCallback implements JavaCallback {

    /**
     * Ignores the script's receiver and arguments and answers 1, like the report module's
     * functions (TMEReportModuleImpl: each report function returns 1 and does no other work).
     */
    @Override
    public Object invoke(ScriptValue thiz, ScriptValue args) {
        return 1;
    }
}
