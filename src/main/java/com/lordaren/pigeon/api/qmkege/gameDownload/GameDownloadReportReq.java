/*
 * Request for reporting a game download event: app name, scene, sub-scene, action type, event
 * time, three page descriptions and a key record. Flat fields use their own names as Hippy keys,
 * and the PageInfo and PrimaryKey values travel as nested maps converted by those classes' own
 * methods. Reading accepts missing nested maps.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GameDownloadReportReq extends BaseRequest {
    public String appName;

    public String scene;

    public String subScene;

    public String actionType;

    public PageInfo pageInfo;

    public PageInfo fromPageInfo;

    public PageInfo afterPageInfo;

    public String eventTime;

    public PrimaryKey primaryKey;

    @Override
    public GameDownloadReportReq fromMap(HippyMap map) {
        GameDownloadReportReq obj = new GameDownloadReportReq();
        obj.appName = map.getString("appName");
        obj.scene = map.getString("scene");
        obj.subScene = map.getString("subScene");
        obj.actionType = map.getString("actionType");
        obj.eventTime = map.getString("eventTime");
        // Each nested object is built only if its key holds a map; otherwise the field keeps its
        // default of null.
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
            // The new PrimaryKey is only a receiver for fromMap, which returns the separate,
            // filled object.
            obj.primaryKey = new PrimaryKey().fromMap(primaryKeyMap);
        }
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("appName", appName);
        map.pushString("scene", scene);
        map.pushString("subScene", subScene);
        map.pushString("actionType", actionType);
        map.pushString("eventTime", eventTime);
        // pageInfo, fromPageInfo, afterPageInfo and primaryKey must all be non-null here, since
        // toMap is called on each.
        map.pushMap("pageInfo", pageInfo.toMap());
        map.pushMap("fromPageInfo", fromPageInfo.toMap());
        map.pushMap("afterPageInfo", afterPageInfo.toMap());
        map.pushMap("primaryKey", primaryKey.toMap());
        return map;
    }
}
