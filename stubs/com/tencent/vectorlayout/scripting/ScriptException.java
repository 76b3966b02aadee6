// Stand-in for the script-engine API of the VectorLayout SDK (com.tencent.vectorlayout.scripting, no
// registry serves it; the tree holds its QuickJS implementation under vectorlayout.quickjs): an
// error thrown while the engine runs script.
package com.tencent.vectorlayout.scripting;

public class ScriptException extends RuntimeException {
    public ScriptException(String message) {
        super(message);
    }
}
