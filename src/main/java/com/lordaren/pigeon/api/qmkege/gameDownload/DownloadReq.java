/*
 * Request describing a game download and its reporting context: app id, version, URL, scene
 * fields, action type, event time, three page descriptions and a key record. Flat fields map
 * directly to Hippy keys of the same name, while the PageInfo and PrimaryKey values are nested
 * maps converted by their own fromMap and toMap. fromMap tolerates absent nested maps, whereas
 * toMap converts every nested object directly.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DownloadReq extends BaseRequest {
    public Long appId;

    public String versionName;

    public String downloadUrl;

    public String appName;

    public String scene;

    public String sceneName;

    public String subScene;

    public String actionType;

    public PageInfo pageInfo;

    public PageInfo fromPageInfo;

    public PageInfo afterPageInfo;

    public String eventTime;

    public PrimaryKey primaryKey;

    @Override
    public DownloadReq fromMap(HippyMap map) {
        DownloadReq obj = new DownloadReq();
        obj.appId = map.getLong("appId");
        obj.versionName = map.getString("versionName");
        obj.downloadUrl = map.getString("downloadUrl");
        obj.appName = map.getString("appName");
        obj.scene = map.getString("scene");
        obj.sceneName = map.getString("sceneName");
        obj.subScene = map.getString("subScene");
        obj.actionType = map.getString("actionType");
        obj.eventTime = map.getString("eventTime");
        // A nested object is built only when its key yields a map, so a missing pageInfo leaves
        // the field null rather than an empty PageInfo.
        HippyMap pageInfoMap = map.getMap("pageInfo");
        if (pageInfoMap != null) {
            obj.pageInfo = new PageInfo().fromMap(pageInfoMap);
        }
        HippyMap fromPageInfoMap = map.getMap("fromPageInfo");
        if (fromPageInfoMap != null) {
            obj.fromPageInfo = new PageInfo().fromMap(fromPageInfoMap);
        }
        HippyMap afterPageInfoMap = map.getMap("afterPageInfo");
        if (afterPageInfoMap != null) {
            obj.afterPageInfo = new PageInfo().fromMap(afterPageInfoMap);
        }
        HippyMap primaryKeyMap = map.getMap("primaryKey");
        if (primaryKeyMap != null) {
            // primaryKey follows the same rule: with no map under the key, the field stays null.
            obj.primaryKey = new PrimaryKey().fromMap(primaryKeyMap);
        }
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("appId", appId);
        map.pushString("versionName", versionName);
        map.pushString("downloadUrl", downloadUrl);
        map.pushString("appName", appName);
        map.pushString("scene", scene);
        map.pushString("sceneName", sceneName);
        map.pushString("subScene", subScene);
        map.pushString("actionType", actionType);
        map.pushString("eventTime", eventTime);
        // All four nested objects must be set before calling toMap, because each one's own toMap
        // is invoked on it directly.
        map.pushMap("pageInfo", pageInfo.toMap());
        map.pushMap("fromPageInfo", fromPageInfo.toMap());
        map.pushMap("afterPageInfo", afterPageInfo.toMap());
        map.pushMap("primaryKey", primaryKey.toMap());
        return map;
    }
}
