/*
 * Holds a name and a time, the innermost level of the nested data read by ExtData, converted to
 * and from a HippyMap under the keys "name" and "time".
 */
package com.lordaren.pigeon.api.qmkege.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class ExtInfo extends PigeonAbsObject {

    /**
     * 昵称
     */
    public String name;
    /**
     * 时间
     */
    public Long time;

    /**
     * Returns a new object and does not modify this one.
     */
    @Override
    public ExtInfo fromMap(HippyMap map) {
        ExtInfo obj;
        obj = new ExtInfo();
        obj.name = map.getString("name");
        obj.time = map.getLong("time");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("name", name);
        map.pushLong("time", time);
        return map;
    }
}
