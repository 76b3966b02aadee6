/*
 * Describes a name and a time with an optional nested ExtInfo. It is the type ComplexReq decodes
 * its "ext" entry into, and it in turn hands its own "extInfo" entry to ExtInfo.fromMap.
 */
package com.lordaren.pigeon.api.qmkege.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class ExtData extends PigeonAbsObject {

    /**
     * 昵称
     */
    public String name;
    /**
     * 时间
     */
    public Long time;
    /**
     * 扩展对象
     */
    public ExtInfo extInfo;

    @Override
    public ExtData fromMap(HippyMap map) {
        ExtData obj;
        obj = new ExtData();
        obj.name = map.getString("name");
        obj.time = map.getLong("time");
        HippyMap extInfo2map = map.getMap("extInfo");
        if (extInfo2map != null) {
            obj.extInfo = new ExtInfo().fromMap(extInfo2map);
        }
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("name", name);
        map.pushLong("time", time);
        // extInfo is dereferenced without a check, so it must be non-null here. fromMap leaves it
        // null when getMap returns null for "extInfo".
        map.pushMap("extInfo", extInfo.toMap());
        return map;
    }
}
