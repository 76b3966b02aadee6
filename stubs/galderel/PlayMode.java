// Stand-in for the RDelivery ResHub SDK's resource request (the app names it under this shrunk
// package; no registry serves it): the app a resource is asked for and the resource's config.
package galderel;

import com.tencent.rdelivery.reshub.api.IAppInfo;

import resource.ResourceConfig;

public class PlayMode {
    private final IAppInfo appInfo;
    private final ResourceConfig resourceConfig;

    public PlayMode(IAppInfo appInfo, ResourceConfig resourceConfig) {
        this.appInfo = appInfo;
        this.resourceConfig = resourceConfig;
    }

    public IAppInfo getAppInfo() {
        return appInfo;
    }

    /** Null when the request has no resource config. */
    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }
}
