// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): hears the end of a resource load (b: success, the resource or null,
// the error; c: load progress from 0 to 1, unheard unless overridden).
package com.tencent.rdelivery.reshub.api;

public interface IResCallback {
    void b(boolean success, IRes result, IResLoadError error);

    default void c(float progress) {
    }
}
