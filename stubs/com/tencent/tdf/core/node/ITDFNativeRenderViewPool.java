// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the pool of native widget views a card bundle offers (the tree passes it on and
// calls no member of it).
package com.tencent.tdf.core.node;

public interface ITDFNativeRenderViewPool {
}
