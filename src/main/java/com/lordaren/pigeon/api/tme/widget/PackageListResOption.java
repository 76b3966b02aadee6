/*
 * Nested payload object with two untyped values and two Long values, copied between fields and
 * Hippy map keys. It extends PigeonAbsObject rather than a request or response base, and
 * SendPackageListReq builds it from a sub-map.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class PackageListResOption extends PigeonAbsObject {

    // 礼包数组原生 StPackageItem[]
    public Object stPackageList;

    public Long uGetGap;

    public Long uLastUpdateTimeTs;

    // 礼包数组 evvivo 层上报的
    public Object stEvvivoList;

    @Override
    public PackageListResOption fromMap(HippyMap map) {

        PackageListResOption obj = new PackageListResOption();

        // map.get returns the stored value as a plain Object with no conversion, and toMap hands
        // that same reference to pushObject, so whatever structure the map held is carried along
        // as is.
        obj.stPackageList = map.get("stPackageList");
        obj.uGetGap = map.getLong("uGetGap");
        obj.uLastUpdateTimeTs = map.getLong("uLastUpdateTimeTs");
        obj.stEvvivoList = map.get("stEvvivoList");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushObject("stPackageList", this.stPackageList);
        map.pushLong("uGetGap", this.uGetGap);
        map.pushLong("uLastUpdateTimeTs", this.uLastUpdateTimeTs);
        map.pushObject("stEvvivoList", this.stEvvivoList);

        return map;
    }

}
