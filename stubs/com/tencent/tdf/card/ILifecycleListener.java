// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: hears each new lifecycle state of a card.
package com.tencent.tdf.card;

public interface ILifecycleListener {
    void onLifecycle(int state);
}
