package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.norratra.ad.network.RequestError;

/**
 * Task that carries a pair of script values together with the error listener to report to. All
 * three fields are fixed at construction.
 */
public final class ScriptValueDataTask implements ScriptContext.Task {

    public final ScriptValue key;
    public final ScriptValue value;
    public final RequestError listener;

    public ScriptValueDataTask(ScriptValue key,
                               ScriptValue value,
                               RequestError listener) {
        this.key = key;
        this.value = value;
        this.listener = listener;
    }

    /**
     * TMENetworkModuleImpl's failure task: calls the script callback (key) on its receiver (value)
     * with (errorCode, errMessage, message), passed as one array like the module's own call.
     */
    @Override
    public void run(ScriptContext context) {
        this.key.callVoid(this.value, (Object) new Object[]{this.listener.getErrorCode(), this.listener.getErrMessage(), this.listener.getMessage()});
    }
}
