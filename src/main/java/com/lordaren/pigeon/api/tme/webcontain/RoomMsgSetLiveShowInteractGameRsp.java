/*
 * Reply carrying two result pairs: iCode and strMsg declared here, and the inherited code and
 * message. fromMap fills all four into a new instance, and toMap writes them back in the same
 * order under the same keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class RoomMsgSetLiveShowInteractGameRsp extends BaseResponse {

  /**
   * Kept apart from the inherited code: it is read from "iCode", never from "code".
   */
  public Long iCode;

  public String strMsg;

  @Override
  public RoomMsgSetLiveShowInteractGameRsp fromMap(HippyMap data) {

    RoomMsgSetLiveShowInteractGameRsp instance = new RoomMsgSetLiveShowInteractGameRsp();

    instance.iCode = data.getLong("iCode");

    instance.strMsg = data.getString("strMsg");

    instance.code = data.getLong("code");

    instance.message = data.getString("message");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("iCode", this.iCode);

    output.pushString("strMsg", this.strMsg);

    output.pushLong("code", this.code);

    output.pushString("message", this.message);

    return output;
  }
}
