/*
 * Holds a picture's url, type, file id, business id and source as typed fields, and converts them
 * to and from a HippyMap using the same five keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.picture;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class Picture extends PigeonAbsObject {
    public String url;
    public Long type;
    public String fileId;
    public Long bizId;
    public Long picFrom;

    /**
     * Returns a new Picture built from the map and leaves the receiver untouched.
     */
    @Override
    public Picture fromMap(HippyMap map) {
        Picture object = new Picture();
        object.url = map.getString("url");
        object.type = map.getLong("type");
        object.fileId = map.getString("fileId");
        object.bizId = map.getLong("bizId");
        object.picFrom = map.getLong("picFrom");
        return object;
    }

    /**
     * Writes each field under the key that fromMap reads it from.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("url", url);
        map.pushLong("type", type);
        map.pushString("fileId", fileId);
        map.pushLong("bizId", bizId);
        map.pushLong("picFrom", picFrom);
        return map;
    }
}
