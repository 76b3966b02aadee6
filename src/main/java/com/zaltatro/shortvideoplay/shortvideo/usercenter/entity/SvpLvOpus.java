/*
 * Holds one page of an opus list: an attach string, a count, a hasNext flag and a list of
 * SvpLvItem entries. Each entry describes one work with its ids, cover images, counters and
 * visibility flags. Both classes are Parcelable: the outer writeToParcel hands each item to the
 * item's own writeToParcel, and the outer Parcel constructor rebuilds them through
 * SvpLvItem.CREATOR, so the two field orders must stay in step. Most methods first check
 * SwordSwitches.switches4, and when it is set and SwordProxy reports the call as supported, they
 * return the proxy's result instead of running their own body. Items also derive values, such as
 * one id string, a cover URL and a play URL, which other code reads through the item interfaces.
 */
package com.zaltatro.shortvideoplay.shortvideo.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.mediastore.FeeGoods;

import com.zaltatro.android.mymusic.shortvideo.bean.SvCCLoveListData;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ITimeFlowBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Acts as a plain mutable holder with public fields, so callers fill it directly or get it back
 * from a Parcel through CREATOR.
 */
public class SvpLvOpus implements PtcBaseEntity, Parcelable {

    /**
     * Starts as an empty string rather than null, so a freshly built page writes a non-null string
     * into the parcel.
     */
    public String attach = "";
    public int count = 0;
    /**
     * Stored in the parcel as a single byte, 1 for true and 0 for false, and read back by
     * comparing that byte to zero.
     */
    public boolean hasNext = false;
    /**
     * May stay null; writeTypedList records a null list and createTypedArrayList returns null for
     * it, so a null list survives the round trip as null.
     */
    public List<SvpLvItem> list;

    @Override
    public int describeContents() {
        // Used by the proxied methods below: when switches4 is null, or the proxy result is not
        // supported, the method falls through to its own body.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311629942131236L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Zero tells the Parcelable framework that no file descriptors are carried.
        return 0;
    }

    @Override
    public String toString() {
        return "SvpLvOpus{" +
                "attach='" + attach + '\'' +
                ", count=" + count +
                ", hasNext=" + hasNext +
                ", list=" + list +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The condition is inverted compared with the other methods: the fields are written only
        // when switches4 is null or the proxy did not handle the call.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(dest, flags, this, 311634237098533L).isSupported) {
            // Write order is attach, count, hasNext, list, and the Parcel constructor must read
            // them back in exactly this order or later fields get misread.
            dest.writeString(this.attach);
            dest.writeInt(this.count);
            dest.writeByte(this.hasNext ? (byte) 1 : 0);
            dest.writeTypedList(this.list);
        }
    }

    public SvpLvOpus() {
    }

    /**
     * Reads the same four values in the order writeToParcel wrote them; each item in the list is
     * rebuilt by SvpLvItem.CREATOR.
     */
    public SvpLvOpus(Parcel in) {
        this.attach = in.readString();
        this.count = in.readInt();
        this.hasNext = in.readByte() != 0;
        this.list = in.createTypedArrayList(SvpLvItem.CREATOR);
    }

    /**
     * Android locates this static CREATOR field by name when it unparcels the class, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus> CREATOR = new Parcelable.Creator<com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus>() {
        public com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 311621352196642L);
                if (proxy.isSupported) {
                    return (com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus) proxy.result;
                }
            }
            return new SvpLvOpus(source);
        }

        // Without a proxy it returns an array of the requested size whose slots are all null.
        public com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 311625647163939L);
                if (proxy.isSupported) {
                    return (com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus[]) proxy.result;
                }
            }
            return new SvpLvOpus[size];
        }
    };

    /**
     * One entry of the list, implementing the opus-item and time-flow interfaces that other code
     * reads through. Only some of its fields travel through a Parcel; see writeToParcel.
     */
    public static class SvpLvItem implements PtcBaseEntity, Parcelable, ICCOpusItem, ITimeFlowBean {
        public int lvItemType;
        public List<String> covers;
        public String cover;
        public long kugou_id = 0;
        /**
         * Private and reachable only through getLvId, equals, hashCode and the parcel methods;
         * zero or below means getLvId falls back to lvidstr.
         */
        private long lvid = 0;
        public String lvidstr = "";
        public String songName = "";
        public String singer = "";
        public String hash = "";
        public int mixid;
        public long likes;
        public long barrageCount;
        public long views;
        public String img;
        public String nick_name;
        public String title;
        public String room_id;
        /**
         * Read by getLoveId and isShortVideoType; every value other than 3 takes the
         * non-short-video path.
         */
        public int type = 1;//短视频类型为3
        public int mixLvType;
        public int rewardStatus;
        public boolean unDeletable;
        public boolean isLike;
        public String mvTagText;
        public String videoId = "";
        public boolean vertical;
        public String video_custom_img;
        //播放类型，1 为长音频
        public int play_type;
        //1 仅自己可见
        public int isPrivate;
        public long publishTimeSecs;//视频发表时间
        /**
         * Defaults to 1 and is parceled, but getStatus returns it unchanged without any mapping.
         */
        public int status = 1;
        public String not_pass_reason;//审核未通过的理由
        /**
         * Not parceled, so after unparceling it is null and getLoveId can no longer take its
         * love_id branch.
         */
        public Object orgData;//原始的数据
        //1 可播放
        public int canPlay = 1;
        /**
         * Not parceled, so an unparceled item always reports false from isInvalid unless a proxy
         * answers.
         */
        public boolean isInvalid = false;
        /**
         * Not parceled, so after a parcel round trip it is null and getPlayUrl returns null.
         */
        public AutoPlayInfo autoPlayInfo;

        public int getStatus() {
            return status;
        }

        @Override
        public boolean isInvalid() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311655711935522L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Returns the field directly, with no check of status or canPlay.
            return isInvalid;
        }

        /**
         * 是否允许播放
         */
        public boolean canPlay() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311724431413282L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Only the exact value 1 allows playback; 0, 2 or any negative value give false.
            return canPlay == 1;
        }

        public String getVideoId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311685776707105L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return videoId;
        }

        @Override
        public String getLvId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311681481739808L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            // A positive numeric id wins. For example, lvid 123 gives "123", while lvid 0 returns
            // lvidstr as it is, which may be empty.
            return lvid > 0 ? String.valueOf(lvid) : lvidstr;
        }

        public String getLvidstr() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311728726380579L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return lvidstr;
        }

        public String getPlayUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311733021347876L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            // Null when no auto-play info is attached; otherwise whatever videoUrl holds, which
            // may itself be null.
            return autoPlayInfo != null ? autoPlayInfo.videoUrl : null;
        }

        public SvpLvItem() {
        }

        @Override
        public String getLoveId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311690071674402L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            // Resolves in three steps: short videos (type 3) use videoId; items whose orgData is a
            // SvCCLoveOpus use its love_id; all others use getLvId.
            if (type == 3) {
                return videoId;
            }
            if (orgData instanceof SvCCLoveListData.SvCCLoveOpus) {
                return ((SvCCLoveListData.SvCCLoveOpus) orgData).love_id;
            }
            return getLvId();
        }

        @Override
        public java.lang.String getAuthorName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311677186772007L);
                if (proxy.isSupported) {
                    return (java.lang.String) proxy.result;
                }
            }
            // The singer field serves as the author name for the interface.
            return this.singer;
        }

        @Override
        public long getTimeFlowSec() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311737316315173L);
                if (proxy.isSupported) {
                    return ((Long) proxy.result).longValue();
                }
            }
            // Not parceled, so an unparceled item reports 0 seconds here.
            return publishTimeSecs;
        }

        @Override
        public java.lang.String getCoverImgUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311660006902819L);
                if (proxy.isSupported) {
                    return (java.lang.String) proxy.result;
                }
            }
            // A non-empty custom image takes priority over both cover fields.
            if (!TextUtils.isEmpty(video_custom_img)) {
                return video_custom_img;
            }
            // Returns cover when it is non-empty, or when covers is empty, in which case cover may
            // be empty or null. For example, cover "" with covers ["a", "b"] returns "a".
            if (!TextUtils.isEmpty(cover) || ListUtil.isEmpty(covers)) {
                return cover;
            } else {
                return covers.get(0);
            }
        }

        /**
         * @return 长音频 true
         */
        public boolean isEvbeVik() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311720136445985L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Only play_type 1 gives true; 0 and every other value give false.
            return play_type == 1;
        }

        public boolean isPrivate() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311715841478688L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Only isPrivate 1 gives true; any other stored value counts as visible.
            return isPrivate == 1;
        }

        public java.lang.String getSongName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311672891804710L);
                if (proxy.isSupported) {
                    return (java.lang.String) proxy.result;
                }
            }
            return this.songName;
        }

        @Override
        public boolean equals(java.lang.Object o) {
            // Two items match exactly when lvid is equal and videoId is equal. The outer test
            // passes whenever videoId matches, and the inner test then requires both. For example,
            // lvid 7 on both sides with the same videoId but different lvidstr still counts as
            // equal.
            if (this == o) {
                return true;
            }
            if (!(o instanceof SvpLvItem)) {
                return false;
            }
            com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem that = (com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem) o;
            if (lvidstr.equals(that.lvidstr) || videoId.equals(that.videoId)) {
                return lvid == that.lvid && videoId.equals(that.videoId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit lvid into 32 bits by XOR of its high and low halves; lvid 5 gives
            // 5.
            int result = (int) (lvid ^ (lvid >>> 32));
            // With lvid 5, the result becomes 31 * 5 + lvidstr.hashCode(), and the next line adds
            // videoId's hash without a further multiply.
            result = 31 * result + lvidstr.hashCode();
            result = result + videoId.hashCode();
            return result;
        }

        public boolean isShortVideoType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311741611282470L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            return type == 3;
        }

        @Override
        public long getLikes() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311664301870116L);
                if (proxy.isSupported) {
                    return ((Long) proxy.result).longValue();
                }
            }
            return this.likes;
        }

        @Override
        public long getViews() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311668596837413L);
                if (proxy.isSupported) {
                    return ((Long) proxy.result).longValue();
                }
            }
            return this.views;
        }

        public boolean isShowReward() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311711546510887L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Any non-zero rewardStatus, including negative values, shows the reward.
            return rewardStatus != 0;
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311647122000928L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            return 0;
        }

        @Override
        public boolean isDeletable() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311694366641699L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Inverts unDeletable, so a default item (false) is deletable.
            return !unDeletable;
        }

        @Override
        public long getEvleLioId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311702956576293L);
                if (proxy.isSupported) {
                    return ((Long) proxy.result).longValue();
                }
            }
            // Widens the int mixid to long for the interface.
            return this.mixid;
        }

        @Override
        public java.lang.String getHash() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311707251543590L);
                if (proxy.isSupported) {
                    return (java.lang.String) proxy.result;
                }
            }
            return this.hash;
        }

        @Override
        public int getCategory() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311698661608996L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            // Without a proxy, every item reports category 0.
            return 0;
        }

        @Override
        public java.lang.String getNotPassReason() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311745906249767L);
                if (proxy.isSupported) {
                    return (java.lang.String) proxy.result;
                }
            }
            return not_pass_reason;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // Writes 30 values in a fixed order that the Parcel constructor mirrors. lvItemType,
            // publishTimeSecs, orgData, isInvalid, autoPlayInfo and goods are not written, so they
            // hold their defaults after unparceling.
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(dest, flags, this, 311651416968225L).isSupported) {
                dest.writeStringList(this.covers);
                dest.writeString(this.cover);
                dest.writeLong(this.kugou_id);
                dest.writeLong(this.lvid);
                dest.writeString(this.lvidstr);
                dest.writeString(this.songName);
                dest.writeString(this.singer);
                dest.writeString(this.hash);
                dest.writeInt(this.mixid);
                dest.writeLong(this.likes);
                dest.writeLong(this.barrageCount);
                dest.writeLong(this.views);
                dest.writeString(this.img);
                dest.writeString(this.nick_name);
                dest.writeString(this.title);
                dest.writeString(this.room_id);
                dest.writeInt(this.type);
                dest.writeInt(this.mixLvType);
                dest.writeInt(this.rewardStatus);
                // The booleans unDeletable, isLike and vertical each go in as one byte, 1 or 0,
                // matching the readByte() != 0 checks in the constructor.
                dest.writeByte(this.unDeletable ? (byte) 1 : 0);
                dest.writeByte(this.isLike ? (byte) 1 : 0);
                dest.writeString(this.mvTagText);
                dest.writeString(this.videoId);
                dest.writeByte(this.vertical ? (byte) 1 : 0);
                dest.writeString(this.video_custom_img);
                dest.writeInt(this.play_type);
                dest.writeInt(this.isPrivate);
                dest.writeInt(this.canPlay);
                dest.writeInt(this.status);
                dest.writeString(this.not_pass_reason);
            }
        }

        /**
         * Reads every value in the same order writeToParcel wrote them. Inserting or reordering a
         * field on only one side shifts every later read and garbles the item.
         */
        public SvpLvItem(Parcel in) {
            this.covers = in.createStringArrayList();
            this.cover = in.readString();
            this.kugou_id = in.readLong();
            this.lvid = in.readLong();
            this.lvidstr = in.readString();
            this.songName = in.readString();
            this.singer = in.readString();
            this.hash = in.readString();
            this.mixid = in.readInt();
            this.likes = in.readLong();
            this.barrageCount = in.readLong();
            this.views = in.readLong();
            this.img = in.readString();
            this.nick_name = in.readString();
            this.title = in.readString();
            this.room_id = in.readString();
            this.type = in.readInt();
            this.mixLvType = in.readInt();
            this.rewardStatus = in.readInt();
            this.unDeletable = in.readByte() != 0;
            this.isLike = in.readByte() != 0;
            this.mvTagText = in.readString();
            this.videoId = in.readString();
            this.vertical = in.readByte() != 0;
            this.video_custom_img = in.readString();
            this.play_type = in.readInt();
            this.isPrivate = in.readInt();
            this.canPlay = in.readInt();
            this.status = in.readInt();
            this.not_pass_reason = in.readString();
        }

        /**
         * Used directly by the outer SvpLvOpus constructor through createTypedArrayList, as well
         * as by the framework when an item is unparceled alone.
         */
        public static final Parcelable.Creator<com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem> CREATOR = new Parcelable.Creator<com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem>() {
            public com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem createFromParcel(Parcel source) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 311638532065830L);
                    if (proxy.isSupported) {
                        return (com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem) proxy.result;
                    }
                }
                return new SvpLvItem(source);
            }

            public com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem[] newArray(int size) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 311642827033127L);
                    if (proxy.isSupported) {
                        return (com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus.SvpLvItem[]) proxy.result;
                    }
                }
                return new SvpLvItem[size];
            }
        };
        /**
         * Not parceled; it is null after an item is rebuilt from a Parcel.
         */
        public FeeGoods goods;

    }

    /**
     * Carries a primary and a backup video URL; in this file only videoUrl is read, through
     * getPlayUrl.
     */
    public static class AutoPlayInfo implements PtcBaseEntity {
        public String videoUrl;
        public String videoBackupUrl;
    }
}
