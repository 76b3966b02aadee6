/*
 * Request carrying one scheme string for a jump to the Kg app, converted to and from a HippyMap
 * under the key scheme.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToKgAppReq extends BaseRequest {
  public String scheme;

  /**
   * Returns a new request; the receiver is only a template.
   */
  public JumpToKgAppReq fromMap(HippyMap data) {
    JumpToKgAppReq inst = new JumpToKgAppReq();
    inst.scheme = data.getString("scheme");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushString("scheme", this.scheme);
    return data;
  }
}
