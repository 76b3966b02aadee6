/*
 * Carries a tab name with the inherited code and message between fields and a HippyMap, using the
 * keys tabName, code and message in both directions.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnWorldBtnDoublelClickRsp extends BaseResponse{
   public String tabName;

   /**
    * Builds a new instance from source; the receiver is not modified.
    */
   @Override
   public OnWorldBtnDoublelClickRsp fromMap(HippyMap source) {
      OnWorldBtnDoublelClickRsp page = new OnWorldBtnDoublelClickRsp();
      page.tabName = source.getString("tabName");
      page.code = source.getLong("code");
      page.message = source.getString("message");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushString("tabName", tabName);
      outMap.pushLong("code", code);
      outMap.pushString("message", message);
      return outMap;
   }
}
