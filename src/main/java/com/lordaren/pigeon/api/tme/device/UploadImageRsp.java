/*
 * Reply holding a HippyArray under "url" plus the inherited code and message, moved to and from a
 * HippyMap by fromMap and toMap.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class UploadImageRsp extends BaseResponse {

  /**
   * The empty default is overwritten by fromMap with whatever getArray returns for "url".
   */
  public HippyArray        url = new HippyArray();

  @Override
  public UploadImageRsp fromMap(HippyMap params) {
    UploadImageRsp data = new UploadImageRsp();
    data.url            = params.getArray("url");
    data.code           = params.getLong("code");
    data.message        = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushArray("url", this.url);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
