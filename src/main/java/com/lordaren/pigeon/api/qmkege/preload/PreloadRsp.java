/*
 * Reports whether a preload took place as the isPreload flag, along with a subcode and the code
 * and message inherited from BaseResponse. All four are read from and written to a HippyMap under
 * matching keys.
 */
package com.lordaren.pigeon.api.qmkege.preload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PreloadRsp extends BaseResponse {
  public Boolean isPreload;
  public Long subcode;

  @Override
  public PreloadRsp fromMap(HippyMap params) {
    PreloadRsp preloadRsp = new PreloadRsp();
    preloadRsp.isPreload = params.getBoolean("isPreload");
    preloadRsp.subcode = params.getLong("subcode");
    preloadRsp.code = params.getLong("code");
    preloadRsp.message = params.getString("message");

    return preloadRsp;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushBoolean("isPreload", this.isPreload);
    params.pushLong("subcode", this.subcode);
    params.pushLong("code", this.code);
    params.pushString("message", this.message);
    return params;
  }
}
