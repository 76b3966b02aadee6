/*
 * Carries one scheme string to and from a HippyMap under the key scheme. fromMap returns a new
 * instance and leaves the receiver unchanged.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class HandleSchemeReq extends BaseRequest {
  public String scheme;

  @Override
  public HandleSchemeReq fromMap(HippyMap map) {
    HandleSchemeReq ret = new HandleSchemeReq();
    ret.scheme = (String) map.getString("scheme");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("scheme", this.scheme);
    return map;
  }
}
