/*
 * Reply carrying system and app CPU figures and used and free memory, all four kept as strings,
 * plus the inherited code and message. fromMap reads them from a HippyMap into a new instance and
 * toMap writes the same six keys back.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPerformanceInfoRsp extends BaseResponse {

  /**
   * Held as strings, so any number formatting or units come from the sender and are not parsed
   * here.
   */
  public String            sysCpu;
  public String            appCpu;
  public String            usedMemory;
  public String            freeMemory;

  @Override
  public GetPerformanceInfoRsp fromMap(HippyMap params) {
    GetPerformanceInfoRsp data = new GetPerformanceInfoRsp();
    data.sysCpu                = params.getString("sysCpu");
    data.appCpu                = params.getString("appCpu");
    data.usedMemory            = params.getString("usedMemory");
    data.freeMemory            = params.getString("freeMemory");
    data.code                  = params.getLong("code");
    data.message               = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("sysCpu", this.sysCpu);
    map.pushString("appCpu", this.appCpu);
    map.pushString("usedMemory", this.usedMemory);
    map.pushString("freeMemory", this.freeMemory);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
