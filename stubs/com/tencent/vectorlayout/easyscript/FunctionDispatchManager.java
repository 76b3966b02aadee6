// Stand-in for the VectorLayout SDK's function dispatch manager (com.tencent.vectorlayout.easyscript; no registry serves it): registers each name on the target as a script function that hands the call on to the dispatcher.
package com.tencent.vectorlayout.easyscript;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;

public class FunctionDispatchManager {

    private final ScriptContext mContext;

    public FunctionDispatchManager(ScriptContext context) {
        mContext = context;
    }

    /** A null target, names or dispatcher registers nothing. */
    public void registerDispatcher(ScriptValue target, String[] names, final FunctionDispatcher dispatcher) {
        if (target == null || names == null || dispatcher == null) {
            return;
        }
        for (final String name : names) {
            target.registerFunction(name, new JavaCallback() {
                @Override
                public Object invoke(ScriptValue thiz, ScriptValue args) {
                    return dispatcher.dispatchScriptFunction(name, thiz, args);
                }
            });
        }
    }
}
