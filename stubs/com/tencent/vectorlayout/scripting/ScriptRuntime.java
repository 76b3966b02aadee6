// Stand-in for the script-engine API of the VectorLayout SDK (com.tencent.vectorlayout.scripting, no
// registry serves it; the tree holds its QuickJS implementation under vectorlayout.quickjs): a
// script runtime (its thread's looper, contexts, debugger link, tasks run on its thread), as the
// QuickJS runtime implements it.
package com.tencent.vectorlayout.scripting;

import android.os.Looper;

public interface ScriptRuntime {
    interface Task {
        void run(ScriptRuntime runtime);
    }

    ScriptContext createContext();

    boolean debuggerConnect(String addr);

    void debuggerDisconnect();

    Looper getLooper();

    boolean isDebuggerOn();

    boolean isReleased();

    void launch(Task task);

    void release();
}
