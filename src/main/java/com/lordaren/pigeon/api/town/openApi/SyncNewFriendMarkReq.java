/*
 * Wraps one mark string under the key "mark" in a HippyMap. The same key is used both ways, so
 * toMap output can be parsed by fromMap.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SyncNewFriendMarkReq extends BaseRequest {
   /**
    * 未读消息mark
    */
   public String mark;

   @Override
   public SyncNewFriendMarkReq fromMap(HippyMap source) {
      SyncNewFriendMarkReq page = new SyncNewFriendMarkReq();
      page.mark = source.getString("mark");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushString("mark", mark);
      return outMap;
   }
}
