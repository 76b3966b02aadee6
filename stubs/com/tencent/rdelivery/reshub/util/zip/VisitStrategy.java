// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): what a walker does with each entry (a: the walker, the entry, the
// milliseconds since the walker last paused).
package com.tencent.rdelivery.reshub.util.zip;

public interface VisitStrategy<E> {
    void a(Visitor<?, E> visitor, E entry, long elapsed);
}
