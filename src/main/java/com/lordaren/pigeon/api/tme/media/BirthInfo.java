/*
 * Nested birth date value: a lunar-calendar flag plus year, month and day numbers, all held as
 * Long and mapped one to one to HippyMap keys. AnswerMikeApplyRicherInfoReq embeds it under
 * "stBirthInfo".
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class BirthInfo extends PigeonAbsObject {
    public Long cIsLunar;

    public Long nBirthYear;

    public Long cBirthMon;

    public Long cBirthDay;

    /**
     * Returns a new BirthInfo read from the map; for example, a map with nBirthYear 1990,
     * cBirthMon 5 and cBirthDay 12 yields those three Long values.
     */
    @Override
    public BirthInfo fromMap(HippyMap map) {
        BirthInfo instance = new BirthInfo();
        instance.cIsLunar = map.getLong("cIsLunar");
        instance.nBirthYear = map.getLong("nBirthYear");
        instance.cBirthMon = map.getLong("cBirthMon");
        instance.cBirthDay = map.getLong("cBirthDay");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("cIsLunar", this.cIsLunar);
        map.pushLong("nBirthYear", this.nBirthYear);
        map.pushLong("cBirthMon", this.cBirthMon);
        map.pushLong("cBirthDay", this.cBirthDay);
        return map;
    }
}
