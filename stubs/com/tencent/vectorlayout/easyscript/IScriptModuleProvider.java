// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// where a script engine finds its modules by name (per card script id), and where the host registers its own.
package com.tencent.vectorlayout.easyscript;

public interface IScriptModuleProvider {
    AbsScriptModule getModule(int cardObjId, String name);

    void registerModule(String name, AbsScriptModule module);

    void unregisterModule(String name);

    void release();
}
