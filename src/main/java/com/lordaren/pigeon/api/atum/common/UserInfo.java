/*
 * Value object for a user profile that extends PigeonAbsObject rather than a request or response
 * type, so it carries no code or message of its own. AtumGetUserInfoRsp converts it with fromMap
 * and toMap under its "userInfo" key.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class UserInfo extends PigeonAbsObject {
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像url
     */
    public String avatarUrl;
    /**
     * 票据
     */
    public HippyMap cookie;
    /**
     * 性别，0未填写，1男，2女
     */
    public Long gender;
    /**
     * 用户UA
     */
    public String userAgent;
    /**
     * 用户url
     */
    public String url;

    @Override
    public UserInfo fromMap(HippyMap map) {
        UserInfo data = new UserInfo();
        data.nickName = map.getString("nickName");
        data.avatarUrl = map.getString("avatarUrl");
        HippyMap mapcookie = map.getMap("cookie");
        if (mapcookie != null) {

            data.cookie = new HippyMap();
        }
        // gender is stored as a Long, and the 0, 1 and 2 meanings are not checked here, so any
        // number read from the map passes through unchanged.
        data.gender = map.getLong("gender");
        data.userAgent = map.getString("userAgent");
        data.url = map.getString("url");
        return data;
    }

    @Override
    public HippyMap toMap() {
        // toMap writes the same six keys that fromMap reads, in field order, so a field added to
        // one method must be added to the other to survive a round trip.
        HippyMap map = new HippyMap();
        map.pushString("nickName", nickName);
        map.pushString("avatarUrl", avatarUrl);
        map.pushMap("cookie", cookie);
        map.pushLong("gender", gender);
        map.pushString("userAgent", userAgent);
        map.pushString("url", url);
        return map;
    }

}
