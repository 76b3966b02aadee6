// Stand-in for the script-engine API of the VectorLayout SDK (com.tencent.vectorlayout.scripting, no
// registry serves it; the tree holds its QuickJS implementation under vectorlayout.quickjs): a
// Java function the script calls (this object and the argument array in, a value out).
package com.tencent.vectorlayout.scripting;

public interface JavaCallback {
    Object invoke(ScriptValue thiz, ScriptValue args);
}
