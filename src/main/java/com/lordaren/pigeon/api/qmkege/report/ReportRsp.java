/*
 * Holds the reply to a report: its own msg string plus the code and message inherited from
 * BaseResponse, copied field by field to and from a HippyMap with matching keys.
 */
package com.lordaren.pigeon.api.qmkege.report;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ReportRsp extends BaseResponse {
  public String msg;

  @Override
  public ReportRsp fromMap(HippyMap params) {
    ReportRsp rsp = new ReportRsp();
    rsp.msg = params.getString("msg");
    rsp.code = params.getLong("code");
    rsp.message = params.getString("message");
    return rsp;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("msg", this.msg);
    params.pushLong("code", this.code);
    params.pushString("message", this.message);

    return params;
  }
}
