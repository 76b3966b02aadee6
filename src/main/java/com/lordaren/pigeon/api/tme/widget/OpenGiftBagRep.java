/*
 * Request carrying one Long "packageType", read into a new instance by fromMap and written back
 * under the same key by toMap; the number is not checked here.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenGiftBagRep extends BaseRequest {

    public Long packageType;

    @Override
    public OpenGiftBagRep fromMap(HippyMap map) {
        OpenGiftBagRep obj = new OpenGiftBagRep();

        obj.packageType = map.getLong("packageType");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("packageType", this.packageType);

        return map;
    }

}
