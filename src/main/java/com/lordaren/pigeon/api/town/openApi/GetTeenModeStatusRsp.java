/*
 * Translates a teen-mode status reply between fields and a HippyMap. It carries three status
 * fields plus the inherited code and message, each under a key spelled like its field.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetTeenModeStatusRsp extends BaseResponse{
   /**
    * 是否已设置青少年模式
    */
   public Long bInTeenMode;
   /**
    * 是否禁止用户手动停止
    */
   public Boolean bForbidStop;
   /**
    * 用户停止青少年模式时弹出的弹窗文案（若需要）
    */
   public String strForbidStopMsg;

   @Override
   public GetTeenModeStatusRsp fromMap(HippyMap source) {
      GetTeenModeStatusRsp page = new GetTeenModeStatusRsp();
      // bInTeenMode is read as a Long, not a Boolean, so toMap has to push it with pushLong to
      // keep the key's type the same on both sides.
      page.bInTeenMode = source.getLong("bInTeenMode");
      page.bForbidStop = source.getBoolean("bForbidStop");
      page.strForbidStopMsg = source.getString("strForbidStopMsg");
      page.code = source.getLong("code");
      page.message = source.getString("message");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushLong("bInTeenMode", bInTeenMode);
      outMap.pushBoolean("bForbidStop", bForbidStop);
      outMap.pushString("strForbidStopMsg", strForbidStopMsg);
      outMap.pushLong("code", code);
      outMap.pushString("message", message);
      return outMap;
   }
}
