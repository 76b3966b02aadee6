/*
 * Holds one room's data, mostly in public fields that callers read and write directly, plus a
 * nested message type and a nested friend type. Only the room id and the friend list have
 * accessors on the outer class; getRoomId satisfies IKRoomEntity from room_id. FriendList keeps
 * its data private behind getters and setters and treats two friends as equal when their playerId
 * values match. Each accessor first lets SwordProxy answer when SwordSwitches.switches2 is set,
 * and otherwise falls back to the field.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Objects;

public class IconList implements IKRoomEntity, INoProguard {
    /**
     * Elements are the inner RoomSimpleMsg type, so each one is tied to an IconList instance; the
     * list is null until assigned.
     */
    public List<RoomSimpleMsg> room_msg;
    /**
     * getRoomId reads this long; FriendList stores its own room id as a String, so the two cannot
     * be compared without converting one.
     */
    public long room_id;
    public long owner_id;
    public int biz_type;
    public int listener_cnt;
    public int onlineUserNum;  //在线用户数
    public int is_pking;//是否在PK中
    public int room_type;
    public int official;//是否官方
    public int mic_type;//麦类型
    public String hot_top;//热度文字
    public String title;
    public String image;  //房间图片
    public String tag_text;//房间标签
    public String avatar_url;//主播头像
    public String song_name;//歌曲名称
    public String user_name;//用户名称
    /**
     * Compare getSongCnt in IKtvCenterRoomEntity; this class fills it only through the public
     * field.
     */
    public int song_cnt;// 已点歌曲数
    public UserData follows;// 关注的用户
    public List<UserData> recent_user_list;
    /**
     * Also reached through getFriendList and setFriendList; writing the public field directly
     * skips the proxy check those accessors make.
     */
    public List<FriendList> friendList;
    /**
     * A new entry starts muted (true) and not loading (false) until code changes these flags.
     */
    public boolean isMute = true;  // 是否静音
    public boolean isLoading = false; // 是否加载中
    /**
     * Held apart from room_msg; nothing in this class copies entries from that list into msgUp or
     * msgDown.
     */
    public RoomSimpleMsg msgUp;
    public RoomSimpleMsg msgDown;

    /**
     * Non-static inner class: creating one needs an enclosing IconList, as in outer.new
     * RoomSimpleMsg(), and each instance keeps a reference to that outer object.
     */
    public class RoomSimpleMsg {
        public String msg_data;
        public String avatar_url;
    }

    /**
     * Static nested, so it can be created without an IconList; unlike the outer class it keeps its
     * fields private and exposes them only through accessors.
     */
    public static class FriendList implements INoProguard {

        private String headImg;
        private String nickname;
        private long status;//状态
        private long playerId;
        private long opusId;
        private long singerid;
        /**
         * A String here, while the outer room_id is a long.
         */
        private String roomId;
        private String roomName;//房间名称
        private long gender;//性别
        private String name;//名称
        private String tag;
        /**
         * header_icon and header_ids are set independently; no code here keeps their lengths in
         * step.
         */
        private String[] header_icon;
        private long[] header_ids;
        private String color;
        private String source_desc;
        /**
         * type is an int while status, gender and unReadNum are longs, matching their getter and
         * setter signatures.
         */
        private int type;//类型
        private long unReadNum;//未读信息数

        /**
         * Identity rests on playerId alone. For example, two entries with playerId 42 but
         * different nicknames and unread counts are equal, so a HashSet keeps only the first one
         * added.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // getClass rather than instanceof means a subclass instance never equals a plain
            // FriendList, even with the same playerId.
            if (o == null || getClass() != o.getClass())
                return false;
            FriendList friend = (FriendList) o;
            // Reads the field directly rather than calling getPlayerId, so the proxy is not
            // consulted when comparing.
            return playerId == friend.playerId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(playerId);
        }

        public String getColor() {
            // Each getter in FriendList has this shape: with switches2 non-null, proxy0Arg is
            // given this object and a fixed key, and if it reports isSupported its result is cast
            // and returned. Otherwise the private field is returned.
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200411765415957L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.color;
        }

        public long getGender() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200385995611671L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return this.gender;
        }

        public String getHeadImg() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200377405677077L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.headImg;
        }

        /**
         * Returns the stored array itself, so changes a caller makes to it show up in this object.
         */
        public String[] getHeader_icon() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200351635872791L);
                if (proxyResult.isSupported) {
                    return (String[]) proxyResult.result;
                }
            }
            return this.header_icon;
        }

        /**
         * Also returns the stored array; callers share it with this object.
         */
        public long[] getHeader_ids() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200360225807889L);
                if (proxyResult.isSupported) {
                    return (long[]) proxyResult.result;
                }
            }
            return this.header_ids;
        }

        public String getName() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200420355350551L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.name;
        }

        public String getNickname() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200394585546769L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.nickname;
        }

        public long getOpusId() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200317276133911L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return this.opusId;
        }

        public long getPlayerId() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200368815742483L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return this.playerId;
        }

        /**
         * Returns the String room id, which can be null when never set.
         */
        public String getRoomId() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200433240252946L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.roomId;
        }

        public String getRoomName() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200428945285649L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.roomName;
        }

        public long getSingerid() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200446125154837L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return this.singerid;
        }

        /**
         * Reads source_desc; the accessor name drops the underscore.
         */
        public String getSourceDesc() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200343045938197L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.source_desc;
        }

        public long getStatus() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200325866069009L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return this.status;
        }

        public String getTag() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200308686199317L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.tag;
        }

        public int getType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200437535220243L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return this.type;
        }

        public long getUnReadNum() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200334456003603L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return this.unReadNum;
        }

        /**
         * Each setter in FriendList mirrors the getters using proxy1Arg, with the new value passed
         * first. When the proxy reports isSupported, the method returns before the assignment and
         * the field keeps its old value.
         */
        public void setColor(String color) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(color, this, 200416060383254L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.color = color;
        }

        public void setGender(@IntRange(from = 0L) long gender) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(gender, this, 200390290579472L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.gender = gender;
        }

        public void setHeadImg(String headImg) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headImg, this, 200381700644374L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.headImg = headImg;
        }

        /**
         * Stores the caller's array reference, so later edits to that array change this friend's
         * icons.
         */
        public void setHeader_icon(String[] headerIcon) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headerIcon, this, 200355930840592L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.header_icon = headerIcon;
        }

        public void setHeader_ids(@IntRange(to = 9223372036854775807L) long[] headerIds) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headerIds, this, 200364520775186L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.header_ids = headerIds;
        }

        public void setName(String name) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, this, 200424650318352L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.name = name;
        }

        public void setNickname(String nickname) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(nickname, this, 200398880514066L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.nickname = nickname;
        }

        public void setOpusId(@IntRange(from = 0L) long opusId) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(opusId, this, 200321571101712L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.opusId = opusId;
        }

        /**
         * This is the value equals and hashCode use, so calling it changes the object's identity.
         */
        public void setPlayerId(@IntRange(from = 0L) long playerId) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playerId, this, 200373110709780L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.playerId = playerId;
        }

        public void setRoomId(String roomId) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(roomId, this, 200407470448660L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.roomId = roomId;
        }

        public void setRoomName(String roomName) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(roomName, this, 200403175481363L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.roomName = roomName;
        }

        public void setSingerid(@IntRange(from = 0L) long singerid) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(singerid, this, 200450420122134L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.singerid = singerid;
        }

        /**
         * Writes source_desc; a null argument is stored as null.
         */
        public void setSourceDesc(String sourceDesc) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sourceDesc, this, 200347340905494L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.source_desc = sourceDesc;
        }

        public void setStatus(@IntRange(from = 0L) long status) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 200330161036306L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.status = status;
        }

        public void setTag(String tag) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tag, this, 200312981166614L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.tag = tag;
        }

        public void setType(@IntRange(from = 0L) int type) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 200441830187540L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.type = type;
        }

        /**
         * The lint-only bound allows zero and up; no code here increments or clears the count.
         */
        public void setUnReadNum(@IntRange(from = 0L) long unReadNum) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(unReadNum, this, 200338750970900L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.unReadNum = unReadNum;
        }
    }

    @Override
    public long getRoomId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 199690210899477L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return this.room_id;
    }

    /**
     * Returns the live list reference, or null if neither the field nor setFriendList was ever
     * given a list.
     */
    public List<FriendList> getFriendList() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 199681620964883L);
            if (proxyResult.isSupported) {
                return (List<FriendList>) proxyResult.result;
            }
        }
        return this.friendList;
    }

    /**
     * Stores the list reference as given; a null argument clears the friend list when the proxy
     * does not handle the call.
     */
    public void setFriendList(List<FriendList> friendList) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(friendList, this, 199685915932180L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.friendList = friendList;
    }
}
