/*
 * Carries a projectName for a data request; fromMap builds a new request from the map and toMap
 * writes that one key back.
 */
package com.lordaren.pigeon.api.qmkege.report;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DataRequestReq extends BaseRequest {
  public String projectName;

  @Override
  public DataRequestReq fromMap(HippyMap params) {
    DataRequestReq req = new DataRequestReq();
    req.projectName = params.getString("projectName");
    return req;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("projectName", this.projectName);
    return params;
  }
}
