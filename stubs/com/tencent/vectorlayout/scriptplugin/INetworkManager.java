// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the card's network script module backend: starts a request described by a script object (its id returned) and cancels one.
package com.tencent.vectorlayout.scriptplugin;

import com.tencent.vectorlayout.scripting.ScriptValue;

public interface INetworkManager {
    int request(ScriptValue value);

    void cancel(int requestId);
}
