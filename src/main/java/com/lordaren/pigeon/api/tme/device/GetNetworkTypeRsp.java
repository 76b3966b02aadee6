/*
 * Reply whose only own field is a numeric status, sent with the inherited code and message and
 * copied to and from a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetNetworkTypeRsp extends BaseResponse {

  public Long              status;

  @Override
  public GetNetworkTypeRsp fromMap(HippyMap params) {
    // As in the other fromMap methods, a new instance is returned and this one is left untouched.
    GetNetworkTypeRsp data = new GetNetworkTypeRsp();
    data.status            = params.getLong("status");
    data.code              = params.getLong("code");
    data.message           = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("status", this.status);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
