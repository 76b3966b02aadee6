/*
 * Request with no fields of its own: fromMap ignores its source and toMap always gives an empty
 * HippyMap.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TownPhoneChatLayerStateReq extends BaseRequest {
   @Override
   public TownPhoneChatLayerStateReq fromMap(HippyMap source) {
      TownPhoneChatLayerStateReq page = new TownPhoneChatLayerStateReq();
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      return outMap;
   }
}
