// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the delegate the hub asks for the version of a resource the app already has (a: app, resource id).
package com.tencent.rdelivery.reshub.api;

public interface IResHubVersionDelegate {
    int a(IAppInfo appInfo, String resId);
}
