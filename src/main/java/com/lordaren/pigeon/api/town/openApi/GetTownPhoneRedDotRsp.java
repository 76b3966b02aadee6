/*
 * Converts a red-dot status reply to and from a HippyMap. The reply holds a flag, a HippyArray of
 * image URLs, a message count and the inherited code and message.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetTownPhoneRedDotRsp extends BaseResponse{
   public Boolean bShowRedDot;
   public HippyArray imageUrls;
   public Long messageCount;

   public GetTownPhoneRedDotRsp() {
      // Starts imageUrls as an empty array, so a directly built instance pushes an empty list from
      // toMap. fromMap replaces it with whatever the source map holds under imageUrls.
      this.imageUrls = new HippyArray();
   }

   @Override
   public GetTownPhoneRedDotRsp fromMap(HippyMap source) {
      GetTownPhoneRedDotRsp page = new GetTownPhoneRedDotRsp();
      page.bShowRedDot = source.getBoolean("bShowRedDot");
      page.imageUrls = source.getArray("imageUrls");
      page.messageCount = source.getLong("messageCount");
      page.code = source.getLong("code");
      page.message = source.getString("message");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushBoolean("bShowRedDot", bShowRedDot);
      outMap.pushArray("imageUrls", imageUrls);
      outMap.pushLong("messageCount", messageCount);
      outMap.pushLong("code", code);
      outMap.pushString("message", message);
      return outMap;
   }
}
