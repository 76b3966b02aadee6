// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the delegate the hub asks whether a downloaded resource is to be unpacked (a: app, resource config).
package com.tencent.rdelivery.reshub.api;

import resource.ResourceConfig;

public interface IResHubUnzipConfigDelegate {
    boolean a(IAppInfo appInfo, ResourceConfig config);
}
