// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): one setting of a hub being created: app version, device id, test environment or not, and custom properties (the other arguments are kept as given; their meaning is not shown by the app).
package hubconfig;

import java.util.Map;

public class CollectSpecialPlayUris {
    private final String appVersion;
    private final String deviceId;
    private final boolean isTestEnv;
    private final Object arg3;
    private final boolean arg4;
    private final boolean arg5;
    private final Object arg6;
    private final Map<String, String> customProperties;

    public CollectSpecialPlayUris(String appVersion, String deviceId, boolean isTestEnv, Object arg3, boolean arg4,
                                  boolean arg5, Object arg6, Map<String, String> customProperties) {
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.isTestEnv = isTestEnv;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.customProperties = customProperties;
    }
}
