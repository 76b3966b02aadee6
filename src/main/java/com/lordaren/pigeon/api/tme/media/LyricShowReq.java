/*
 * Request carrying one Long bottom value, read by fromMap into a new instance and written back by
 * toMap under the same bottom key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LyricShowReq extends BaseRequest {
  public Long bottom;
  @Override
  public LyricShowReq fromMap(HippyMap data){
    LyricShowReq req = new LyricShowReq();
    req.bottom= data.getLong("bottom");
    return req;
  }

  @Override
  public HippyMap toMap(){
    HippyMap map = new HippyMap();
    map.pushLong("bottom", this.bottom);
    return map;
  }
}
