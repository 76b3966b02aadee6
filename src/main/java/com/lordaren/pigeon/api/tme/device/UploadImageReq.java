/*
 * Request with a single numeric max value, read from and written to the "max" key of a HippyMap.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UploadImageReq extends BaseRequest {

  public Long              max;

  @Override
  public UploadImageReq fromMap(HippyMap params) {
    UploadImageReq data  = new UploadImageReq();
    data.max             = params.getLong("max");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("max", this.max);
    return map;
  }
}
