/*
 * Converts a user profile (nickname, avatar, uid, gender, location, age and language) plus the
 * shared code and message to and from a HippyMap. uid, gender and age travel as Long and the rest
 * as strings, and fromMap and toMap use matching keys and accessors for each.
 */
package com.lordaren.pigeon.api.tme.info;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetUserInfoRsp extends BaseResponse {
    public String nickName;
    public String avatar;
    /**
     * uid, gender and age are boxed Longs, so on an object built directly an unset field is null
     * rather than zero.
     */
    public Long uid;
    public Long gender;
    public String country;
    public String province;
    public String city;
    public Long age;
    public String lang;

    @Override
    public GetUserInfoRsp fromMap(HippyMap evvivoMap) {
        // A new object is filled and returned, leaving the receiver as it was.
        GetUserInfoRsp target = new GetUserInfoRsp();
        target.nickName = evvivoMap.getString("nickName");
        target.avatar = evvivoMap.getString("avatar");
        target.uid = evvivoMap.getLong("uid");
        target.gender = evvivoMap.getLong("gender");
        target.country = evvivoMap.getString("country");
        target.province = evvivoMap.getString("province");
        target.city = evvivoMap.getString("city");
        target.age = evvivoMap.getLong("age");
        target.lang = evvivoMap.getString("lang");
        target.code = evvivoMap.getLong("code");
        target.message = evvivoMap.getString("message");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("nickName", nickName);
        map.pushString("avatar", avatar);
        // Numeric fields go through pushLong, mirroring the getLong reads in fromMap; changing one
        // side alone would alter how the value parses back.
        map.pushLong("uid", uid);
        map.pushLong("gender", gender);
        map.pushString("country", country);
        map.pushString("province", province);
        map.pushString("city", city);
        map.pushLong("age", age);
        map.pushString("lang", lang);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
