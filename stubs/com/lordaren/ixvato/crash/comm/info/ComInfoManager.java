// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the crash plugin's common info (device model, device id, user id, versions, user data as IxvaToCrashAnrPlugin set them; nothing set = null).
package com.lordaren.ixvato.crash.comm.info;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComInfoManager {
    private static final ComInfoManager INSTANCE = new ComInfoManager();

    private volatile String deviceModel;
    private volatile String deviceId;
    private volatile String userId;
    private volatile String productVersion;
    private volatile String rdmUuid;
    private final Map<String, String> userData = new ConcurrentHashMap<>();

    public static ComInfoManager getCommonInfo(Context context) {
        return INSTANCE;
    }

    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getProductVersion() { return productVersion; }
    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }
    public String getRdmUuid() { return rdmUuid; }
    public void setRdmUuid(String rdmUuid) { this.rdmUuid = rdmUuid; }

    public void putUserData(String key, String value) {
        if (key != null && value != null) {
            userData.put(key, value);
        }
    }

    public Map<String, String> getUserData() {
        return userData;
    }
}
