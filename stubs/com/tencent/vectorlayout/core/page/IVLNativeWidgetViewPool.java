// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the pool of native widget views a VL bundle offers its cards (the tree passes it on and calls no member of it).
package com.tencent.vectorlayout.core.page;

public interface IVLNativeWidgetViewPool {
}
