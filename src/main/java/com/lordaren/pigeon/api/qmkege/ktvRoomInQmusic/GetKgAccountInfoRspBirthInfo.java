/*
 * Holds a birth date as separate year, month and day numbers plus an isLunar flag, nested inside
 * the Kg account-info response and converted to and from a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class GetKgAccountInfoRspBirthInfo extends PigeonAbsObject {
  public Boolean isLunar;
  public Long birthYear;
  public Long birthMon;
  public Long birthDay;

  public GetKgAccountInfoRspBirthInfo fromMap(HippyMap data) {
    GetKgAccountInfoRspBirthInfo inst = new GetKgAccountInfoRspBirthInfo();
    // isLunar is read as a Boolean and the date parts as Long values, matching the push calls used
    // in toMap.
    inst.isLunar = data.getBoolean("isLunar");
    inst.birthYear = data.getLong("birthYear");
    inst.birthMon = data.getLong("birthMon");
    inst.birthDay = data.getLong("birthDay");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushBoolean("isLunar", this.isLunar);
    data.pushLong("birthYear", this.birthYear);
    data.pushLong("birthMon", this.birthMon);
    data.pushLong("birthDay", this.birthDay);
    return data;
  }
}
