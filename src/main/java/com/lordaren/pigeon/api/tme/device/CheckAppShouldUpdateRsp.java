/*
 * Reply whose own field bUpdate says whether the app should update, sent alongside the inherited
 * code and message; fromMap and toMap use the same three keys, so a value round-trips through
 * these fields.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CheckAppShouldUpdateRsp extends BaseResponse {

  public Boolean           bUpdate;

  @Override
  public CheckAppShouldUpdateRsp fromMap(HippyMap params) {
    CheckAppShouldUpdateRsp data = new CheckAppShouldUpdateRsp();
    data.bUpdate                 = params.getBoolean("bUpdate");
    data.code                    = params.getLong("code");
    data.message                 = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushBoolean("bUpdate", this.bUpdate);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
