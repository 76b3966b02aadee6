/*
 * Copies three string fields and one untyped field between a HippyMap and Java fields, using each
 * field's name as its key in both directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RicherAudienceExtraVO extends PigeonAbsObject {
    public String strFBLevel;
    public String strFBName;
    public String strFBBgUrl;
    public Object stUserNobleInfo;

    @Override
    public RicherAudienceExtraVO fromMap(HippyMap map) {
        RicherAudienceExtraVO model = new RicherAudienceExtraVO();
        model.strFBLevel = map.getString("strFBLevel");
        model.strFBName = map.getString("strFBName");
        model.strFBBgUrl = map.getString("strFBBgUrl");
        // stUserNobleInfo is read with the untyped get and written with pushObject, so its content
        // passes through this class with no conversion or type check.
        model.stUserNobleInfo = map.get("stUserNobleInfo");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("strFBLevel", this.strFBLevel);
        map.pushString("strFBName", this.strFBName);
        map.pushString("strFBBgUrl", this.strFBBgUrl);
        map.pushObject("stUserNobleInfo", this.stUserNobleInfo);
        return map;
    }
}
