/*
 * Reply carrying a host, a key and a data string together with the inherited code and message,
 * converted to and from a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ReadDataRsp extends BaseResponse {

  public String            host;
  public String            key;
  public String            data;

  @Override
  public ReadDataRsp fromMap(HippyMap params) {
    // The new instance is named data1 because, inside this method, data refers to the field.
    ReadDataRsp data1 = new ReadDataRsp();
    data1.host        = params.getString("host");
    data1.key         = params.getString("key");
    data1.data        = params.getString("data");
    data1.code        = params.getLong("code");
    data1.message     = params.getString("message");
    return data1;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("host", this.host);
    map.pushString("key", this.key);
    map.pushString("data", this.data);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
