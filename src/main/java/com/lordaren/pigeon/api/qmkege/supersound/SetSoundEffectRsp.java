/*
 * Converts a sound-effect reply between a HippyMap and fields: code and errMsg are declared here,
 * and message is inherited from BaseResponse. errMsg and message are separate keys, and both are
 * read and written.
 */
package com.lordaren.pigeon.api.qmkege.supersound;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SetSoundEffectRsp extends BaseResponse {
  public Long code;
  public String errMsg;

  @Override
  public SetSoundEffectRsp fromMap(HippyMap params) {
    SetSoundEffectRsp rsp = new SetSoundEffectRsp();
    rsp.code = params.getLong("code");
    rsp.errMsg = params.getString("errMsg");
    rsp.code = params.getLong("code");
    rsp.message = params.getString("message");

    return rsp;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushLong("code", this.code);
    params.pushString("errMsg", this.errMsg);
    params.pushLong("code", this.code);
    params.pushString("message", this.message);

    return params;
  }
}
