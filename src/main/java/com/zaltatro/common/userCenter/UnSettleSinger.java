/*
 * Converts between CardData and this flat, Gson-named record, field by field in both directions.
 * The list helpers apply the single-item converters to each element in order. The pairing is
 * fixed: nickname with nickname, state with age, source with star level, and identity with listen
 * count. It continues with addtime with timestamp, pic with avatar, sourceDesc with region, userid
 * with user id, and idenType with song count. Finally, singerid pairs with collect count, gender
 * with level, and jumptype with the jump type inside extraParams. Each converter yields to
 * SwordProxy first when SwordSwitches.switches5 is non-null.
 */
package com.zaltatro.common.userCenter;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;

public class UnSettleSinger implements INotObfuscateEntity, Serializable {
    /**
     * The SerializedName keys fix the JSON names Gson uses, so renaming a Java field does not
     * change the wire format.
     */
    @SerializedName("userid")
    public long userid;
    @SerializedName("singerid")
    public long singerid;
    @SerializedName("identity")
    public int identity;
    @SerializedName("source_desc")
    public String sourceDesc;
    @SerializedName("source")
    public int source;
    @SerializedName("state")
    public int state;
    @SerializedName("jumptype")
    public int jumptype;
    @SerializedName("pic")
    public String pic;
    @SerializedName("iden_type")
    public int idenType;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("addtime")
    public long addtime;
    /**
     * Starts at 2 rather than 0 when no gender value is supplied.
     */
    @SerializedName("gender")
    public int gender = 2;

    public static UnSettleSinger covert2UnSettleSinger(CardData info) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(info, null, 485146621939244L);
            if (proxyResult.isSupported) return (UnSettleSinger) proxyResult.result;
        }
        UnSettleSinger singer = new UnSettleSinger();
        singer.nickname = info.getNickName();
        singer.state = info.getAge();
        singer.source = info.getStarLevel();
        UserExtraParams extraParams = info.extraParams;
        // Without extraParams, jumptype keeps its default of 0.
        if (extraParams != null) {
            singer.jumptype = extraParams.jumpType;
        }
        singer.identity = info.getListenCount();
        singer.addtime = info.getTimestamp();
        singer.pic = info.getAvatar();
        singer.sourceDesc = info.getRegion();
        singer.userid = info.getUserid();
        singer.idenType = info.getSongCount();
        singer.singerid = info.getCollectCount();
        singer.gender = info.getLevel();
        return singer;
    }

    /**
     * A null list yields a new empty list rather than null, and element order is kept.
     */
    public static ArrayList<UnSettleSinger> covert2UnSettleSingers(ArrayList<CardData> infos) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(infos, null, 485142326971947L);
            if (proxyResult.isSupported) return (ArrayList) proxyResult.result;
        }
        ArrayList<UnSettleSinger> singers = new ArrayList<>();
        if (infos != null) {
            for (CardData info : infos) {
                UnSettleSinger singer = covert2UnSettleSinger(info);
                singers.add(singer);
            }
        }
        return singers;
    }

    public static CardData covert2UserInfo(UnSettleSinger singer) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(singer, null, 485150916906541L);
            if (proxyResult.isSupported) return (CardData) proxyResult.result;
        }
        CardData info = new CardData();
        info.setNickName(singer.nickname);
        info.setAge(singer.state);
        info.setStarLevel(singer.source);
        // Any jumptype of 0 or more creates extraParams. For example, the default 0 gives
        // extraParams.jumpType 0, while -1 leaves extraParams unset.
        if (singer.jumptype > -1) {
            UserExtraParams extraParams = new UserExtraParams();
            extraParams.jumpType = singer.jumptype;
            info.extraParams = extraParams;
        }
        info.setListenCount(singer.identity);
        info.setTimestamp(singer.addtime);
        info.setAvatar(singer.pic);
        info.setRegion(singer.sourceDesc);
        info.setUserid(singer.userid);
        info.setSongCount(singer.idenType);
        // setCollectCount takes an int here, so the long singerid is cast down.
        info.setCollectCount((int) singer.singerid);
        info.setLevel(singer.gender);
        return info;
    }

    public static ArrayList<CardData> covert2UserInfos(ArrayList<UnSettleSinger> singers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(singers, null, 485155211873838L);
            if (proxyResult.isSupported) return (ArrayList) proxyResult.result;
        }
        ArrayList<CardData> infos = new ArrayList<>();
        // As in covert2UnSettleSingers, null input gives an empty list.
        if (singers != null) {
            for (UnSettleSinger singer : singers) {
                CardData info = covert2UserInfo(singer);
                infos.add(info);
            }
        }
        return infos;
    }
}
