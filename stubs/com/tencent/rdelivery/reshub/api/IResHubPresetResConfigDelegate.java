// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the delegate the hub asks about resources preset in the app (a: hand it the preset configs of an
// app, by resource id; b: the folder the app's preset resources are under).
package com.tencent.rdelivery.reshub.api;

import java.util.Map;

import resconfig.ResourceConfig;

public interface IResHubPresetResConfigDelegate {
    void a(IAppInfo appInfo, Map<String, ResourceConfig> configs);

    String b(IAppInfo appInfo);
}
