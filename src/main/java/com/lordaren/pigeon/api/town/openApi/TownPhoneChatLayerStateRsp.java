/*
 * Converts a chat-layer state reply to and from a HippyMap under matching keys. The reply holds a
 * show flag, a Long type and the inherited code and message.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TownPhoneChatLayerStateRsp extends BaseResponse{
   public Boolean bShow;
   public Long type;

   @Override
   public TownPhoneChatLayerStateRsp fromMap(HippyMap source) {
      TownPhoneChatLayerStateRsp page = new TownPhoneChatLayerStateRsp();
      page.bShow = source.getBoolean("bShow");
      // type is passed through as a raw Long; no values are mapped or checked here.
      page.type = source.getLong("type");
      page.code = source.getLong("code");
      page.message = source.getString("message");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushBoolean("bShow", bShow);
      outMap.pushLong("type", type);
      outMap.pushLong("code", code);
      outMap.pushString("message", message);
      return outMap;
   }
}
