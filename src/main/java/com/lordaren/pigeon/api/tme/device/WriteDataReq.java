/*
 * Request storing a data string under a host and key; fromMap copies the three strings from a
 * HippyMap into a new instance and toMap writes them back.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WriteDataReq extends BaseRequest {

  public String            host;
  public String            key;
  public String            data;

  @Override
  public WriteDataReq fromMap(HippyMap params) {
    // Named data1 since data here means the field.
    WriteDataReq data1 = new WriteDataReq();
    data1.host         = params.getString("host");
    data1.key          = params.getString("key");
    data1.data         = params.getString("data");
    return data1;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("host", this.host);
    map.pushString("key", this.key);
    map.pushString("data", this.data);
    return map;
  }
}
