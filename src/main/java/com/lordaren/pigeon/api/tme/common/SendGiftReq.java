/*
 * Gift-sending request whose fields cover the gift, its target user, the room and the sung work,
 * plus pass-through strings. fromMap reads every field from a HippyMap into a new object, and
 * toMap pushes every field back under a key spelled the same as the field. Numeric fields go
 * through getLong and pushLong, and text fields through getString and pushString. Adding a field
 * means adding it in three places: the declaration, fromMap and toMap.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendGiftReq extends BaseRequest {
    //赠送方式 0:直接赠送
    public Long sendFrom;
    //赠送类别
    public Long type;
    // 礼物id
    public Long giftId;
    // 礼物名称
    public String giftName;
    // 礼物Logo
    public String giftLogo;
    // 礼物价格
    public Long price;
    // 礼物数量
    public Long count;
    // 赠送对象
    public Long toUid;
    // 连击：1；独播礼物：2
    public Long flashType;
    // 资源Id（动画表现的大小）
    public Long resourceId;
    // 房间id
    public String roomId;
    // 展示Id
    public String showId;
    // 主播id
    public String anchorId;
    // 房间类型
    public Long jceRoomType;
    // 是否合包礼物
    public Long merge;
    // 是否奖励房间礼物
    public Long isReward;
    // 奖励房间个数
    public Long prizeNum;
    /**
     * Moved as a string in both directions, with no parsing here.
     */
    public String passback;
    // partyID
    public Long partyId;
    // 匿名服务
    public Long anonymousState;
    // 作品ID
    public String ugcId;
    // 歌曲ID
    public String songId;
    // UGC唱段信息
    public String ugcMask;
    // UGC唱段信息ext
    public String ugcMaskExt;
    // 是否为免费礼物
    public Long isFree;
    // 接受礼物用户昵称
    public String toUserNick;
    // 接收礼物用户身份
    public Long receiverRole;
    // 接收礼物用户昵称颜色
    public String receiverColor;
    // 麦位ID
    public Long micId;
    // 歌曲名称
    public String songName;
    // 作品鉴权信息（ugc签名）
    public String sAuthGroup;
    // 作品Best30（ugc Best30）
    public String ugcBest30;
    // 作品分数
    public String score;
    // 歌曲的专辑ID
    public String payalbum;
    // 歌曲的活动ID
    public String activityId;
    // 作品的下载来源 (DlSongInfo的s_topsource字段)
    public String kbTopSource;
    // 作品的下载来源 (DlSongInfo的s_actsource字段)
    public String kbActSource;
    // 其他信息(Map格式)
    public String mapExtra;
    // 保留上报字段
    public Long reportInt8;


    /**
     * fromMap and toMap each handle all 39 fields, one line per field, so the two methods mirror
     * each other line for line.
     */
    @Override
    public SendGiftReq fromMap(HippyMap map) {
        // A fresh object is filled and returned; the receiver's own fields are not changed.
        SendGiftReq success = new SendGiftReq();
        success.sendFrom = map.getLong("sendFrom");
        success.type = map.getLong("type");
        success.giftId = map.getLong("giftId");
        success.giftName = map.getString("giftName");
        success.giftLogo = map.getString("giftLogo");
        success.price = map.getLong("price");
        success.count = map.getLong("count");
        success.toUid = map.getLong("toUid");
        success.flashType = map.getLong("flashType");
        success.resourceId = map.getLong("resourceId");
        // roomId, showId and anchorId are strings while toUid and partyId are Longs, so ids are
        // not all read the same way; check the field's type before choosing the getter for a new
        // id.
        success.roomId = map.getString("roomId");
        success.showId = map.getString("showId");
        success.anchorId = map.getString("anchorId");
        success.jceRoomType = map.getLong("jceRoomType");
        // merge, isReward and isFree are flags held as Longs rather than Booleans, so they go
        // through getLong.
        success.merge = map.getLong("merge");
        success.isReward = map.getLong("isReward");
        success.prizeNum = map.getLong("prizeNum");
        success.passback = map.getString("passback");
        success.partyId = map.getLong("partyId");
        success.anonymousState = map.getLong("anonymousState");
        success.ugcId = map.getString("ugcId");
        success.songId = map.getString("songId");
        success.ugcMask = map.getString("ugcMask");
        success.ugcMaskExt = map.getString("ugcMaskExt");
        success.isFree = map.getLong("isFree");
        success.toUserNick = map.getString("toUserNick");
        success.receiverRole = map.getLong("receiverRole");
        success.receiverColor = map.getString("receiverColor");
        success.micId = map.getLong("micId");
        success.songName = map.getString("songName");
        success.sAuthGroup = map.getString("sAuthGroup");
        success.ugcBest30 = map.getString("ugcBest30");
        // score is read with getString, not getLong, so it is held as text.
        success.score = map.getString("score");
        success.payalbum = map.getString("payalbum");
        success.activityId = map.getString("activityId");
        success.kbTopSource = map.getString("kbTopSource");
        success.kbActSource = map.getString("kbActSource");
        // mapExtra is moved as a single string; any structure inside it is not parsed here.
        success.mapExtra = map.getString("mapExtra");
        success.reportInt8 = map.getLong("reportInt8");
        return success;
    }

    /**
     * Pushes the same 39 keys that fromMap reads, so the two stay in step; a field added to one
     * method needs the matching line in the other.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        // Key strings here must match those in fromMap character for character, for example
        // "sAuthGroup" and "ugcBest30".
        map.pushLong("sendFrom",sendFrom);
        map.pushLong("type",type);
        map.pushLong("giftId", giftId);
        map.pushString("giftName",giftName);
        map.pushString("giftLogo",giftLogo);
        map.pushLong("price",price);
        map.pushLong("count", count);
        map.pushLong("toUid",toUid);
        map.pushLong("flashType",flashType);

        // Second group of keys, from resourceId to reportInt8, in the same order as in fromMap.
        map.pushLong("resourceId", resourceId);
        map.pushString("roomId", roomId);
        map.pushString("showId", showId);
        map.pushString("anchorId",anchorId);
        map.pushLong("jceRoomType",jceRoomType);
        map.pushLong("merge",merge);
        map.pushLong("isReward",isReward);
        map.pushLong("prizeNum",prizeNum);
        map.pushString("passback",passback);
        map.pushLong("partyId",partyId);
        map.pushLong("anonymousState",anonymousState);
        map.pushString("ugcId",ugcId);
        map.pushString("songId",songId);
        map.pushString("ugcMask",ugcMask);
        map.pushString("ugcMaskExt",ugcMaskExt);
        map.pushLong("isFree",isFree);
        map.pushString("toUserNick",toUserNick);
        map.pushLong("receiverRole",receiverRole);
        map.pushString("receiverColor",receiverColor);
        map.pushLong("micId",micId);
        map.pushString("songName",songName);
        map.pushString("sAuthGroup",sAuthGroup);
        map.pushString("ugcBest30",ugcBest30);
        map.pushString("score",score);
        map.pushString("payalbum",payalbum);
        map.pushString("activityId",activityId);
        map.pushString("kbTopSource",kbTopSource);
        map.pushString("kbActSource",kbActSource);
        map.pushString("mapExtra",mapExtra);
        map.pushLong("reportInt8",reportInt8);
        return map;
    }
}
