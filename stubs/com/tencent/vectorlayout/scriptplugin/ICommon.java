// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the card's common script module backend: converts a CSS length between units.
package com.tencent.vectorlayout.scriptplugin;

public interface ICommon {
    float convertUnit(String input, String unit);
}
