// Stand-in for the VectorLayout SDK's script function dispatcher (com.tencent.vectorlayout.easyscript; no registry serves it): answers a call of one of the names registered on a script object.
package com.tencent.vectorlayout.easyscript;

import com.tencent.vectorlayout.scripting.ScriptValue;

public abstract class FunctionDispatcher {

    /** The result of the script's call of methodName on thisArg with the argument array args. */
    public abstract Object dispatchScriptFunction(String methodName, ScriptValue thisArg, ScriptValue args);
}
