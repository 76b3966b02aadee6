/*
 * Request with no fields: fromMap ignores its input and returns an empty instance, and toMap
 * returns a new, empty HippyMap on each call.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LiveOrderSongStatusReq extends BaseRequest {
  @Override
  public LiveOrderSongStatusReq fromMap(HippyMap data){
    LiveOrderSongStatusReq req = new LiveOrderSongStatusReq();
    return req;
  }

  @Override
  public HippyMap toMap(){
    HippyMap map = new HippyMap();
    return map;
  }
}
