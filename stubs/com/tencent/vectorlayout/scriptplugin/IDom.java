// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the card's dom script module backend: looks an element up by its id.
package com.tencent.vectorlayout.scriptplugin;

public interface IDom {
    Object getElementById(String id);
}
