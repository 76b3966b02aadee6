/*
 * A settings update request with a numeric type and value plus a name string, moved to and from a
 * HippyMap under the keys "type", "value" and "name".
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateSettingReq extends BaseRequest {
    public Long type;
    public Long value;
    public String name;

    @Override
    public UpdateSettingReq fromMap(HippyMap from) {
        // A new object is filled and returned, and the instance fromMap is called on is left as it
        // was.
        UpdateSettingReq to = new UpdateSettingReq();
        to.type = from.getLong("type");
        to.value = from.getLong("value");
        to.name = from.getString("name");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushLong("type", type);
        to.pushLong("value", value);
        to.pushString("name", name);
        return to;
    }
}
