package com.lordaren.pigeon.api.qmkege.report;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * Maps a data-request response to and from a HippyMap: msg and code are declared here and message
 * comes from BaseResponse.
 */
public class DataRequestRsp extends BaseResponse {
  /**
   * msg is separate from the inherited message, and both keys are read and written.
   */
  public String msg;
  public Long code;

  @Override
  public DataRequestRsp fromMap(HippyMap params) {
    DataRequestRsp rsp = new DataRequestRsp();
    rsp.msg = params.getString("msg");
    rsp.code = params.getLong("code");
    rsp.code = params.getLong("code");
    rsp.message = params.getString("message");

    return rsp;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("msg", this.msg);
    params.pushLong("code", this.code);
    params.pushLong("code", this.code);
    params.pushString("message", this.message);

    return params;
  }
}
