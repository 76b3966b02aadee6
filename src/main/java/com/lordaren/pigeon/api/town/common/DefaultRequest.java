/*
 * Maps a request holding a single id to and from a HippyMap. The id uses the key "id" in both
 * directions, so fromMap can read what toMap writes.
 */
package com.lordaren.pigeon.api.town.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DefaultRequest extends BaseRequest {
   public Long id;

   @Override
   public DefaultRequest fromMap(HippyMap source) {
      DefaultRequest request = new DefaultRequest();
      request.id = source.getLong("id");
      return request;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushLong("id", id);
      return outMap;
   }
}
