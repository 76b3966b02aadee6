// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the error of one resource load.
package com.tencent.rdelivery.reshub.api;

public interface IResLoadError {
    int code();

    String message();
}
