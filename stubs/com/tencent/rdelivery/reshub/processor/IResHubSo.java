// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the handler of errors in patching a native library (no member is
// called by the app).
package com.tencent.rdelivery.reshub.processor;

public interface IResHubSo {
}
