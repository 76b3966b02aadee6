/*
 * Moves a badge share request across the Hippy bridge. fromMap builds a new instance by reading
 * eleven keys from a HippyMap, and toMap writes the same eleven keys back under identical names.
 * The key strings in the two methods must stay in step for the fields to survive a round trip.
 */
package com.lordaren.pigeon.api.qmkege.badge;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class BadgeShareReq extends BaseRequest {
    /**
     * uid, timestamp and avatarTimestamp are the only Long fields, and each of them uses getLong
     * and pushLong. All the other fields travel as strings.
     */
    public Long uid;

    public String shareUid;

    public String nickname;

    public Long timestamp;

    public String badgeImg;

    public String singerImg;

    public String badgeName;

    public String badgeShareId;

    public String shareDesc;

    public String shareImg;

    public Long avatarTimestamp;

    @Override
    public BadgeShareReq fromMap(HippyMap request) {
        BadgeShareReq req = new BadgeShareReq();
        req.uid = request.getLong("uid");
        req.shareUid = request.getString("shareUid");
        req.nickname = request.getString("nickname");
        req.timestamp = request.getLong("timestamp");
        req.badgeImg = request.getString("badgeImg");
        req.singerImg = request.getString("singerImg");
        req.badgeName = request.getString("badgeName");
        req.badgeShareId = request.getString("badgeShareId");
        req.shareDesc = request.getString("shareDesc");
        req.shareImg = request.getString("shareImg");
        req.avatarTimestamp = request.getLong("avatarTimestamp");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("uid", uid);
        map.pushString("shareUid", shareUid);
        map.pushString("nickname", nickname);
        map.pushLong("timestamp", timestamp);
        map.pushString("badgeImg", badgeImg);
        map.pushString("singerImg", singerImg);
        map.pushString("badgeName", badgeName);
        map.pushString("badgeShareId", badgeShareId);
        map.pushString("shareDesc", shareDesc);
        map.pushString("shareImg", shareImg);
        map.pushLong("avatarTimestamp", avatarTimestamp);
        return map;
    }
}
