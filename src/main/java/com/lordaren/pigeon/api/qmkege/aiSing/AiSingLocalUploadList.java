/*
 * Holds one upload result entry, a song id stored under the key id and a humming vid, and converts
 * it to and from a HippyMap with matching keys.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/**
 * 声音文件上传结果列表
 */
public class AiSingLocalUploadList extends PigeonAbsObject {
    /**
     * strSongID
     */
    public String id;
    /**
     * hummingVid
     */
    public String hummingVid;
    /**
     * Returns a new entry built from map.
     */
    @Override
    public AiSingLocalUploadList fromMap(HippyMap map) {
        AiSingLocalUploadList obj = new AiSingLocalUploadList();
        obj.id = map.getString("id");
        obj.hummingVid = map.getString("hummingVid");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("id", id);
        map.pushString("hummingVid", hummingVid);
        return map;
    }

}
