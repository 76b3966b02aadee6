/*
 * Pairs a targetId string with an isDisable Boolean and copies both to and from a HippyMap under
 * keys equal to the field names. The flag goes through the map's boolean accessors, and fromMap
 * returns a new instance.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ForceBlockUserMessageReq extends BaseRequest {
  public String targetId;

  public Boolean isDisable;

  @Override
  public ForceBlockUserMessageReq fromMap(HippyMap map) {
    ForceBlockUserMessageReq ret = new ForceBlockUserMessageReq();
    ret.targetId = (String) map.getString("targetId");
    ret.isDisable = (Boolean) map.getBoolean("isDisable");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("targetId", this.targetId);
    map.pushBoolean("isDisable", this.isDisable);
    return map;
  }
}
