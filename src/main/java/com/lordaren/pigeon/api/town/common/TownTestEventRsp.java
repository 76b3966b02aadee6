/*
 * Carries an id with the inherited code and message across a HippyMap. fromMap and toMap use
 * matching keys, so toMap output parses back field for field.
 */
package com.lordaren.pigeon.api.town.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TownTestEventRsp extends BaseResponse{
   public Long id;

   @Override
   public TownTestEventRsp fromMap(HippyMap source) {
      TownTestEventRsp page = new TownTestEventRsp();
      page.id = source.getLong("id");
      page.code = source.getLong("code");
      page.message = source.getString("message");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushLong("id", id);
      outMap.pushLong("code", code);
      outMap.pushString("message", message);
      return outMap;
   }
}
