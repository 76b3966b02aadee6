/*
 * Request carrying one untyped data value, read with a plain get and written with pushObject, so
 * the value passes through without conversion.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WriteLogReq extends BaseRequest {

  public Object               data;

  @Override
  public WriteLogReq fromMap(HippyMap params) {
    WriteLogReq data1 = new WriteLogReq();
    data1.data             = params.get("data");
    return data1;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushObject("data", data);
    return map;
  }
}
