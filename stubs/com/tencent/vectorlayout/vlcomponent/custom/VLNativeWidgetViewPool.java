// Stand-in for a part of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.custom, no registry serves it)
// that the tree does not hold: a bundle's pool of native widget views, for both the TDF and the VL side. No member of it
// is called in the tree; with no native widget renderer here nothing is ever pooled.
package com.tencent.vectorlayout.vlcomponent.custom;

import com.tencent.tdf.core.node.ITDFNativeRenderViewPool;
import com.tencent.vectorlayout.core.page.IVLNativeWidgetViewPool;

public class VLNativeWidgetViewPool implements ITDFNativeRenderViewPool, IVLNativeWidgetViewPool {
}
