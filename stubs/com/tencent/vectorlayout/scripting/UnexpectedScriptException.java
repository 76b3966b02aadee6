// Stand-in for the script-engine API of the VectorLayout SDK (com.tencent.vectorlayout.scripting, no registry serves
// it): a value of a type the engine cannot take (QuickJSOperator's accepted-type checks).
package com.tencent.vectorlayout.scripting;

public class UnexpectedScriptException extends ScriptException {
    public UnexpectedScriptException(String message) {
        super(message);
    }
}
