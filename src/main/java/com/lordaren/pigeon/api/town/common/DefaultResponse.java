/*
 * Converts a response with an id plus the inherited code and message to and from a HippyMap, using
 * the same three keys in both directions.
 */
package com.lordaren.pigeon.api.town.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DefaultResponse extends BaseResponse {
   public Long id;

   @Override
   public DefaultResponse fromMap(HippyMap source) {
      DefaultResponse response = new DefaultResponse();
      response.id = source.getLong("id");
      response.code = source.getLong("code");
      response.message = source.getString("message");
      return response;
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
