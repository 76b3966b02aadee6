/*
 * Moves a tag request (tag id, name, package name and a scheme array) between a HippyMap and
 * public fields. fromMap builds a fresh object from the map's keys, and toMap pushes the same four
 * keys back with matching accessors.
 */
package com.lordaren.pigeon.api.tme.gameRecord;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetTagReq extends BaseRequest {
    public String tagId;
    public String name;
    public String packageName;
    /**
     * The empty-array default only holds for objects created directly; fromMap replaces it with
     * whatever the map returns for "scheme".
     */
    public HippyArray scheme = new HippyArray();

    @Override
    public SetTagReq fromMap(HippyMap evvivoMap) {
        // The result is returned rather than stored in this object, so callers must use the return
        // value.
        SetTagReq target = new SetTagReq();
        target.tagId = evvivoMap.getString("tagId");
        target.name = evvivoMap.getString("name");
        target.packageName = evvivoMap.getString("packageName");
        target.scheme = evvivoMap.getArray("scheme");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("tagId", tagId);
        map.pushString("name", name);
        map.pushString("packageName", packageName);
        map.pushArray("scheme", scheme);
        return map;
    }

}
