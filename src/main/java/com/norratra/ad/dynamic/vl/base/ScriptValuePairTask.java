package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.norratra.ad.network.NetResponse;

/**
 * Task that carries a pair of script values together with the response listener that receives the
 * result. All three fields are fixed at construction.
 */
public final class ScriptValuePairTask implements ScriptContext.Task {

    public final ScriptValue key;
    public final ScriptValue value;
    public final NetResponse listener;

    public ScriptValuePairTask(ScriptValue key,
                               ScriptValue value,
                               NetResponse listener) {
        this.key = key;
        this.value = value;
        this.listener = listener;
    }

    /**
     * TMENetworkModuleImpl's response task: calls the script callback (key) on its receiver (value)
     * with (responseCode, message, body text), passed as one array like the module's own call.
     * Code and body may be null.
     */
    @Override
    public void run(ScriptContext context) {
        Integer code = this.listener.getResponseCode();
        String message = this.listener.getMessage();
        String bodyStr = this.listener.getBody() != null ? this.listener.getBody().readText() : null;
        this.key.callVoid(this.value, (Object) new Object[]{code, message, bodyStr});
    }
}
