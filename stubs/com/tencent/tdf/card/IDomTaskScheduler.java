// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: runs a card's tasks on its DOM thread (executeTask) and names that thread's
// looper, as the tree's TDFDomTaskScheduler implements it.
package com.tencent.tdf.card;

import android.os.Looper;

public interface IDomTaskScheduler {
    void executeTask(Runnable task);

    Looper getLooper();
}
