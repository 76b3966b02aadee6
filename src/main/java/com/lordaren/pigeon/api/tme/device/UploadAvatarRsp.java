/*
 * Reply carrying an avatar string with the inherited code and message, using the same keys as
 * PhotographRsp, copied to and from a HippyMap by fromMap and toMap.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class UploadAvatarRsp extends BaseResponse {

  public String            avatar;

  @Override
  public UploadAvatarRsp fromMap(HippyMap params) {
    UploadAvatarRsp data    = new UploadAvatarRsp();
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
