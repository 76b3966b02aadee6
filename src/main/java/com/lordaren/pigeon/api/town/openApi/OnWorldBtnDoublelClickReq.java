/*
 * Request with no fields of its own: fromMap ignores the source map and toMap always returns an
 * empty HippyMap.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnWorldBtnDoublelClickReq extends BaseRequest {
   @Override
   public OnWorldBtnDoublelClickReq fromMap(HippyMap source) {
      OnWorldBtnDoublelClickReq page = new OnWorldBtnDoublelClickReq();
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      return outMap;
   }
}
