/*
 * Same single-id shape as the default request: id travels under the key "id" both ways.
 */
package com.lordaren.pigeon.api.town.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TownTestEventReq extends BaseRequest {
   public Long id;

   @Override
   public TownTestEventReq fromMap(HippyMap source) {
      TownTestEventReq page = new TownTestEventReq();
      page.id = source.getLong("id");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushLong("id", id);
      return outMap;
   }
}
