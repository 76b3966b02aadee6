/*
 * Converts a request carrying an unlock flag and an optional nested user record between a HippyMap
 * and typed fields. The nested record is handed to MysteryUserInfo in both directions.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ChangeMysteryManStatusReq
  extends BaseRequest
{
  public MysteryUserInfo mysteryInfo;
  public Boolean unlock;
  
  @Override
  public ChangeMysteryManStatusReq fromMap(HippyMap map)
  {
    ChangeMysteryManStatusReq req = new ChangeMysteryManStatusReq();
    req.unlock = map.getBoolean("unlock");
    HippyMap mysteryInfoMap = map.getMap("mysteryInfo");
    // The nested map is converted only when present, so input without a "mysteryInfo" key yields a
    // request whose mysteryInfo field is never assigned.
    if (mysteryInfoMap != null) {
      req.mysteryInfo = new MysteryUserInfo().fromMap(mysteryInfoMap);
    }
    return req;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushBoolean("unlock", this.unlock);
    // mysteryInfo stays null when the source map had none
    if (this.mysteryInfo != null) {
      map.pushMap("mysteryInfo", this.mysteryInfo.toMap());
    }
    return map;
  }
}
