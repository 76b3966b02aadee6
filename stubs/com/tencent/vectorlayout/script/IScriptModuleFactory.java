// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the app's script modules: a replacement for a standard module (null = the engine's own) and
// the app's named extra modules.
package com.tencent.vectorlayout.script;

import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler;

public interface IScriptModuleFactory {
    <T> T createStandardModule(Class<T> pluginClass);

    IScriptInterfaceHandler createExternalModule(String name);
}
