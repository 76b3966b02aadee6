/*
 * Wraps a single Long uid, written and read under the key "uid". fromMap returns a new instance
 * and leaves the receiver unchanged.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowTownPhoneChatLayerReq extends BaseRequest {
   /**
    * 指定直接打开住到uid的对话框
    */
   public Long uid;

   @Override
   public ShowTownPhoneChatLayerReq fromMap(HippyMap source) {
      ShowTownPhoneChatLayerReq page = new ShowTownPhoneChatLayerReq();
      page.uid = source.getLong("uid");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushLong("uid", uid);
      return outMap;
   }
}
