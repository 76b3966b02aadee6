/*
 * Nested address value made of four string ids (country, province, city and district), read from
 * and written to a HippyMap. AnswerMikeApplyRicherInfoReq embeds it under "stAddrId".
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class AddrId extends PigeonAbsObject {
    public String sCountryId;

    public String sProvinceId;

    public String sCityId;

    public String sDistrictId;

    /**
     * Reads all four ids with getString, so ids stay strings even if they look numeric, such as
     * "86". The result is a new AddrId.
     */
    @Override
    public AddrId fromMap(HippyMap map) {
        AddrId instance = new AddrId();
        instance.sCountryId = map.getString("sCountryId");
        instance.sProvinceId = map.getString("sProvinceId");
        instance.sCityId = map.getString("sCityId");
        instance.sDistrictId = map.getString("sDistrictId");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("sCountryId", this.sCountryId);
        map.pushString("sProvinceId", this.sProvinceId);
        map.pushString("sCityId", this.sCityId);
        map.pushString("sDistrictId", this.sDistrictId);
        return map;
    }
}
