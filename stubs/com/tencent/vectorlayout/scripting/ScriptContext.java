// Stand-in for the script-engine API of the VectorLayout SDK (com.tencent.vectorlayout.scripting, no
// registry serves it; the tree holds its QuickJS implementation under vectorlayout.quickjs): one
// script context of a runtime (global object, script and bytecode execution, value creation, tasks
// run on the runtime's thread), as the QuickJS context implements it.
package com.tencent.vectorlayout.scripting;

public interface ScriptContext {
    interface Task {
        void run(ScriptContext context);
    }

    interface Job<T> {
        T execute(ScriptContext context);
    }

    ScriptRuntime getRuntime();

    ScriptValue globalThis();

    ScriptValue buildCardObject(ScriptValue skeleton, int modelIndex);

    byte[] compileToBytecode(String source, String sourceUrl);

    boolean executeBooleanScript(String source, String sourceUrl);

    double executeDoubleScript(String source, String sourceUrl);

    int executeIntegerScript(String source, String sourceUrl);

    Object executeScript(String source, String sourceUrl);

    String executeStringScript(String source, String sourceUrl);

    void executeVoidScript(String source, String sourceUrl);

    ScriptValue executeValueBytecode(byte[] bytecode, int intentType, int evalType);

    ScriptValue executeValueScript(String script, String sourceUrl);

    void launch(boolean wait, Task task);

    <T> T perform(Job<T> job);

    ScriptValue createFunction(JavaCallback callback);

    ScriptValue createFunction(JavaVoidCallback callback);

    ScriptValue createArray();

    ScriptValue createObject();

    void release();

    boolean isReleased();
}
