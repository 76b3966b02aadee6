/*
 * Transfers a user profile to and from a HippyMap, with each key spelled like its field. The
 * profile holds avatar URL, nickname, gender, birth year, month and day, province, city and
 * signature.
 */
package com.lordaren.pigeon.api.town.openApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SyncUserInfoReq extends BaseRequest {
   /**
    * 头像图片url
    */
   public String avatarUrl;
   /**
    * 昵称
    */
   public String nickName;
   /**
    * 性别
    */
   public Long gender;
   /**
    * 生日年
    */
   public Long birthYear;
   /**
    * 生日月
    */
   public Long birthMon;
   /**
    * 生日天
    */
   public Long birthDay;
   /**
    * 省份
    */
   public String province;
   /**
    * 市
    */
   public String city;
   /**
    * 签名
    */
   public String signature;

   @Override
   public SyncUserInfoReq fromMap(HippyMap source) {
      SyncUserInfoReq page = new SyncUserInfoReq();
      page.avatarUrl = source.getString("avatarUrl");
      page.nickName = source.getString("nickName");
      page.gender = source.getLong("gender");
      // The birth date travels as three separate Long keys. Nothing here combines them or checks
      // that they form a valid date.
      page.birthYear = source.getLong("birthYear");
      page.birthMon = source.getLong("birthMon");
      page.birthDay = source.getLong("birthDay");
      page.province = source.getString("province");
      page.city = source.getString("city");
      page.signature = source.getString("signature");
      return page;
   }

   @Override
   public HippyMap toMap() {
      // Pushes keys in the same order fromMap reads them; lookup is by key, so this order does not
      // affect parsing.
      HippyMap outMap = new HippyMap();
      outMap.pushString("avatarUrl", avatarUrl);
      outMap.pushString("nickName", nickName);
      outMap.pushLong("gender", gender);
      outMap.pushLong("birthYear", birthYear);
      outMap.pushLong("birthMon", birthMon);
      outMap.pushLong("birthDay", birthDay);
      outMap.pushString("province", province);
      outMap.pushString("city", city);
      outMap.pushString("signature", signature);
      return outMap;
   }
}
