/*
 * Carries a title bar position string to and from a HippyMap under the key position. fromMap
 * returns a new instance instead of filling the one it is called on.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ExecTitleBarActionReq extends BaseRequest {
  public String position;

  @Override
  public ExecTitleBarActionReq fromMap(HippyMap map) {
    ExecTitleBarActionReq ret = new ExecTitleBarActionReq();
    ret.position = (String) map.getString("position");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("position", this.position);
    return map;
  }
}
