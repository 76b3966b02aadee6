// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the business hook a card's host may hand it (the tree keeps and passes it on,
// and calls no member of it).
package com.tencent.tdf.core.node;

public interface ITDFCardBusinessDelegate {
}
