/*
 * Request carrying a download URL, app name and package name, converted field by field to and from
 * a Hippy map keyed by the same names.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AndroidDownloadReq extends BaseRequest {
    public String downloadUrl;
    public String appName;
    public String packageName;

    @Override
    public AndroidDownloadReq fromMap(HippyMap map) {
        // Builds a separate object, so the receiver serves only as a factory here.
        AndroidDownloadReq obj = new AndroidDownloadReq();
        obj.downloadUrl = map.getString("downloadUrl");
        obj.appName = map.getString("appName");
        obj.packageName = map.getString("packageName");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("downloadUrl", downloadUrl);
        map.pushString("appName", appName);
        map.pushString("packageName", packageName);
        return map;
    }
}
