/*
 * Holds one followed streamer's live room as a MediaSource, with profile, sort, status and loading
 * fields that callers set directly. Identity rests on roomId alone: equals and hashCode both use
 * it, so two objects for the same room collapse in hash sets even when their other fields differ.
 * isLive and getKey first ask SwordProxy, and only when it reports no support do they fall back to
 * their own logic.
 */
package app.follow;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import datasource.MediaSource;

/**
 * 具体的直播间信息
 */
public class FollowArtistRoomInfo extends MediaSource {
    public long userId;
    public long kugouId;
    public String nickName;
    public String logo;
    public int liveType;
    /**
     * 主播排序
     */
    public int sort;
    /**
     * 0未开播 1正在开播。
     */
    public int status;

    /**
     * 房间号
     */
    public long roomId;
    public String avatar = "";

    /**
     * 房间类型
     */
    public int roomType;
    /**
     * 简介
     */
    public String description = "";

    /**
     * 所在城市
     */
    public String city = "";

    /**
     * 标签文字
     */
    public String tagText = "";

    /**
     * 封面地址
     */
    public String coverUrl = "";

    public int page = 0;
    /**
     * 是否加载过
     */
    public boolean loaded = false;


    /**
     * Without a proxy result, only status 1 counts as live; 0 and any other value give false.
     */
    public boolean isLive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407072706805282L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return status == 1;
    }

    @Override
    public String toString() {
        return "FollowArtistRoomInfo{" +
                "userId=" + userId +
                "kugouId=" + kugouId +
                ", nickName='" + nickName + '\'' +
                ", logo='" + logo + '\'' +
                ", liveType=" + liveType +
                ", sort=" + sort +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FollowArtistRoomInfo that = (FollowArtistRoomInfo) o;
        return roomId == that.roomId;
    }

    /**
     * Folds the 64-bit roomId into an int by XOR of its high and low halves, consistent with
     * equals; for roomId 2^32+5 this gives 1 XOR 5 = 4.
     */
    @Override
    public int hashCode() {
        return (int) (roomId ^ (roomId >>> 32));
    }

    @Override
    public String getKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407089886674470L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The fallback key is the same constant for every room, so it names the kind of source
        // rather than a single room.
        return "fxfollow";
    }
}
