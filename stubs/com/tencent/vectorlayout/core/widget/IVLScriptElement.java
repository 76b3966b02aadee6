// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.core.widget, no registry serves
// it) that the tree does not hold: an element the card script can reach, as its script object.
package com.tencent.vectorlayout.core.widget;

import com.tencent.vectorlayout.scripting.ScriptValue;

public interface IVLScriptElement {
    ScriptValue asScriptObject();
}
