// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): an interceptor that may hold a remote load back (a: preload ready,
// b: wait for the resource then run one of the two tasks, c: whether it handles the resource).
package com.tencent.rdelivery.reshub.api;

public interface IRemoteLoadInterceptor {
    boolean a();

    void b(String resId, Runnable onReady, Runnable onFail);

    boolean c(String resId);
}
