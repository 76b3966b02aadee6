// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the app description a hub is made for (a: environment, b: app id).
package com.tencent.rdelivery.reshub.api;

public interface IAppInfo {
    String a();

    String b();
}
