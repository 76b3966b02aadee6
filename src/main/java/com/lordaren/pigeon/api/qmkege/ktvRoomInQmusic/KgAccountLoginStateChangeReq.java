/*
 * Request for a Kg account login-state change that carries no fields; fromMap ignores its input
 * and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class KgAccountLoginStateChangeReq extends BaseRequest {

  public KgAccountLoginStateChangeReq fromMap(HippyMap data) {
    KgAccountLoginStateChangeReq inst = new KgAccountLoginStateChangeReq();
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    return data;
  }
}
