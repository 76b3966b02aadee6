/*
 * Moves a login-info reply between fields and a HippyMap. The reply holds a user id, openid, key
 * with its expiry, a review flag and the inherited code and message.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetUserLoginInfoRsp extends BaseResponse{
   /**
    * 长密钥
    */
   public String strKey;
   public String strOpenid;
   /**
    * 长密钥过期时间 秒级时间戳
    */
   public Long uiExpireTime;
   public Long lUid;
   public Boolean bAppReview;

   @Override
   public GetUserLoginInfoRsp fromMap(HippyMap source) {
      GetUserLoginInfoRsp page = new GetUserLoginInfoRsp();
      // Fields are read in a different order than they are declared; each is fetched by its own
      // key, so the order has no effect.
      page.lUid = source.getLong("lUid");
      page.strOpenid = source.getString("strOpenid");
      page.strKey = source.getString("strKey");
      // The value is in seconds, so multiply it by 1000 before comparing it with a millisecond
      // clock.
      page.uiExpireTime = source.getLong("uiExpireTime");
      page.bAppReview = source.getBoolean("bAppReview");
      page.code = source.getLong("code");
      page.message = source.getString("message");
      return page;
   }

   @Override
   public HippyMap toMap() {
      HippyMap outMap = new HippyMap();
      outMap.pushLong("lUid", lUid);
      outMap.pushString("strOpenid", strOpenid);
      outMap.pushString("strKey", strKey);
      outMap.pushLong("uiExpireTime", uiExpireTime);
      outMap.pushBoolean("bAppReview", bAppReview);
      outMap.pushLong("code", code);
      outMap.pushString("message", message);
      return outMap;
   }
}
