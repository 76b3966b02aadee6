/*
 * Sends the teen-mode setting as a Long under the key bInTeenMode, the same key and type the
 * status reply reads. It parses the setting back the same way.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetTeenModeStatusReq extends BaseRequest {
   /**
    * 是否已设置青少年模式
    */
   public Long bInTeenMode;

   @Override
   public SetTeenModeStatusReq fromMap(HippyMap source) {
      SetTeenModeStatusReq page = new SetTeenModeStatusReq();
      page.bInTeenMode = source.getLong("bInTeenMode");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushLong("bInTeenMode", bInTeenMode);
      return outMap;
   }
}
