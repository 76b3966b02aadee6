/*
 * Converts a response carrying one Long res value, together with the inherited code and message,
 * to and from a HippyMap, using the same keys both ways.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LiveOrderSongStatusRsp extends BaseResponse {
  public Long res;
  @Override
  public LiveOrderSongStatusRsp fromMap(HippyMap data){
    LiveOrderSongStatusRsp rsp = new LiveOrderSongStatusRsp();
    rsp.res= data.getLong("res");
    rsp.code= data.getLong("code");
    rsp.message= data.getString("message");
    return rsp;
  }

  @Override
  public HippyMap toMap(){
    HippyMap map = new HippyMap();
    map.pushLong("res", this.res);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
