/*
 * Request naming one stored entry by host and key; both strings are copied from a HippyMap into a
 * new instance by fromMap and written back by toMap.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ReadDataReq extends BaseRequest {

  public String            host;
  public String            key;

  @Override
  public ReadDataReq fromMap(HippyMap params) {
    ReadDataReq data = new ReadDataReq();
    data.host        = params.getString("host");
    data.key         = params.getString("key");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("host", this.host);
    map.pushString("key", this.key);
    return map;
  }
}
