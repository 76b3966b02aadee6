/*
 * Request identifying one stored entry by host and key; fromMap copies both strings from a
 * HippyMap into a new instance and toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DeleteDataReq extends BaseRequest {

  public String            host;
  public String            key;

  @Override
  public DeleteDataReq fromMap(HippyMap params) {
    DeleteDataReq data = new DeleteDataReq();
    data.host          = params.getString("host");
    data.key           = params.getString("key");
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
