/*
 * Carries a report as a string key plus a payload of any type. data is taken with the untyped get
 * and written with pushObject, so the payload is not tied to one value type.
 */
package com.lordaren.pigeon.api.qmkege.report;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ReportReq extends BaseRequest {
  public String key;
  public Object data;

  @Override
  public ReportReq fromMap(HippyMap params) {
    ReportReq req = new ReportReq();
    req.key = params.getString("key");
    req.data = params.get("data");
    return req;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("key", this.key);
    params.pushObject("data", this.data);
    return params;
  }
}
