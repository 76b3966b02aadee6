// Stand-in for a part of the VectorLayout SDK's QuickJS binding (no registry serves it): maps the engine's value type
// codes to the ScriptValue type codes. GUESS: they are the same numbers (object 5, array 6, function 7, undefined 99,
// as QuickJS.createJSValue reads them), so the code is handed on as it is.
package com.tencent.vectorlayout.quickjs;

final class TypeHelper {
    private TypeHelper() {
    }

    static int toScriptValueType(int nativeType) {
        return nativeType;
    }
}
