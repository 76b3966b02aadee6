// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.core.page, no registry serves it) that the tree
// does not hold: the host's business delegate of a VL card. The TDF-backed compat card hands it to its TDF card as the
// card's ITDFCardBusinessDelegate, so it is one. Interface only (no member is called).
package com.tencent.vectorlayout.core.page;

import com.tencent.tdf.core.node.ITDFCardBusinessDelegate;

public interface IVLCardBusinessDelegate extends ITDFCardBusinessDelegate {
}
