// Stand-in for a part of the VectorLayout SDK's QuickJS binding (no registry serves it): the error the binding
// throws for a failed script call or a misuse (wrong thread, released context or value).
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.scripting.ScriptException;

public class JSException extends ScriptException {
    public JSException(String message) {
        super(message);
    }
}
