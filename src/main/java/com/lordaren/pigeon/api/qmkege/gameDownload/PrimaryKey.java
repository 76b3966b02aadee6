/*
 * Groups seven identifying values, including a numeric sceneType, which the download and report
 * requests nest as a Hippy map under primaryKey; each field uses its own name as its key.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class PrimaryKey extends PigeonAbsObject {
    public String adid;

    public String sceneId;

    public Long sceneType;

    public String adPlat;

    public String packageName;

    public String gameAppid;

    public String apkChannel;

    @Override
    public PrimaryKey fromMap(HippyMap map) {
        PrimaryKey obj = new PrimaryKey();
        obj.adid = map.getString("adid");
        obj.sceneId = map.getString("sceneId");
        // sceneType is the only number here; the other six fields are strings.
        obj.sceneType = map.getLong("sceneType");
        obj.adPlat = map.getString("adPlat");
        obj.packageName = map.getString("packageName");
        obj.gameAppid = map.getString("gameAppid");
        obj.apkChannel = map.getString("apkChannel");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        // toMap writes exactly the keys that fromMap reads, so a round trip carries all seven
        // values across.
        HippyMap map = new HippyMap();
        map.pushString("adid", adid);
        map.pushString("sceneId", sceneId);
        map.pushLong("sceneType", sceneType);
        map.pushString("adPlat", adPlat);
        map.pushString("packageName", packageName);
        map.pushString("gameAppid", gameAppid);
        map.pushString("apkChannel", apkChannel);
        return map;
    }
}
