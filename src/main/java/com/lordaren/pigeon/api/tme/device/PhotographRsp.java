/*
 * Reply carrying an avatar string with the inherited code and message; fromMap copies the three
 * keys from a HippyMap into a new instance and toMap writes them back.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PhotographRsp extends BaseResponse {

  public String            avatar;

  @Override
  public PhotographRsp fromMap(HippyMap params) {
    PhotographRsp data      = new PhotographRsp();
    data.avatar             = params.getString("avatar");
    data.code               = params.getLong("code");
    data.message            = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("avatar", this.avatar);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
