/*
 * Holds a VIP level number and an icon string for the Kg account-info response, mapped one-to-one
 * onto the level and icon keys of a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class GetKgAccountInfoRspVipInfo extends PigeonAbsObject {
  public Long level;
  public String icon;

  /**
   * Like the other nested types, returns a new object and leaves the receiver untouched.
   */
  public GetKgAccountInfoRspVipInfo fromMap(HippyMap data) {
    GetKgAccountInfoRspVipInfo inst = new GetKgAccountInfoRspVipInfo();
    inst.level = data.getLong("level");
    inst.icon = data.getString("icon");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushLong("level", this.level);
    data.pushString("icon", this.icon);
    return data;
  }
}
