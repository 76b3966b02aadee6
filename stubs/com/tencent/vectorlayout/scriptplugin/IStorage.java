// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the card's storage script module backend: each call takes the script's options object.
package com.tencent.vectorlayout.scriptplugin;

import com.tencent.vectorlayout.scripting.ScriptValue;

public interface IStorage {
    void setStorage(ScriptValue value);

    void getStorage(ScriptValue value);

    void removeStorage(ScriptValue value);

    void clearStorage(ScriptValue value);
}
