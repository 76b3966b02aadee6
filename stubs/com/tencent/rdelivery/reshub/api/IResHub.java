// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): a resource hub (a: latest local resource, b: a resource of one task,
// held locally or loaded, c: the resource's config as last fetched from remote, null before any
// fetch, d: load the latest, the flag forcing a fresh remote config, getStatus: the state of the
// resource held locally, in the app's ResStatus terms). Hubs are made by the app's own GaldeRelManager.
package com.tencent.rdelivery.reshub.api;

public interface IResHub {
    IRes a(String resId);

    IRes b(String resId, long taskId);

    void b(String resId, long taskId, IResCallback callback);

    IRes c(String resId);

    void d(String resId, IResCallback callback, boolean forceRequestRemoteConfig);

    app.jalderel.status.ResStatus getStatus(String resId);
}
