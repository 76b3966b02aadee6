/*
 * Holds the state of one K room entry: oblerexId with its name, image and city, the current song
 * (name, singer, hash, id), online and mic counts, cover URLs, a follow record and a list
 * position. It crosses Android components as a Parcelable, exposes oblerexId as the room id for
 * IKRoomEntity, and answers IKtvInsertable with its insertIndex. getNormalUrl picks the cover,
 * preferring albumUrl and falling back to roomImage.
 */
package com.zaltatro.dto.sing.main;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomEntity;
import com.zaltatro.ktv.android.oblerex.entity.UserData;

import java.util.Arrays;

/**
 * equals and hashCode use only oblerexId. Two snapshots of one room with different songs or counts
 * are therefore equal, and a set keeps whichever was added first.
 */
public class XKRoomPlayer implements Parcelable, IKRoomEntity, IKtvInsertable, INoProguard {
    private long oblerexId;
    private String oblerexName;
    private String oblerexImg;
    private String roomImage;
    private String ksongName;
    private int kOnlineCount;
    private String oblerexCityName;

    private String albumUrl;

    private int micNum;//在麦上人数
    private int showType;

    /**
     * Written last with writeParcelable and read back with this class's loader; a null value comes
     * back as null.
     */
    private UserData follows;

    private String singer;//歌手名字
    private String hash;
    private long songId;

    /**
     * 在kroom主播列表中的index
     */
    private int order;

    /**
     * Defaults to -1 and is neither parcelled nor set by any method here; CREATOR builds through
     * the no-arg constructor, so an unparcelled copy also reports -1.
     */
    private int insertIndex = -1;

    /**
     * Leaves strings null, numbers 0 and insertIndex -1; CREATOR depends on this constructor.
     */
    public XKRoomPlayer() {
    }

    /**
     * This field order is the wire format: createFromParcel reads the same fifteen values in the
     * same sequence, and any mismatch would shift every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(oblerexId);
        dest.writeString(oblerexName);
        dest.writeString(oblerexImg);
        dest.writeString(ksongName);
        dest.writeInt(kOnlineCount);
        dest.writeString(oblerexCityName);
        dest.writeInt(micNum);
        dest.writeInt(showType);
        dest.writeString(albumUrl);
        dest.writeString(roomImage);
        dest.writeString(singer);
        dest.writeString(hash);
        dest.writeLong(songId);
        dest.writeInt(order);
        // flags is passed through so the nested write sees the same write options as the caller.
        dest.writeParcelable(follows, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name; it fills a fresh instance by assigning the private
     * fields directly, mirroring writeToParcel.
     */
    public static final Creator<XKRoomPlayer> CREATOR = new Creator<XKRoomPlayer>() {
        @Override
        public XKRoomPlayer createFromParcel(Parcel in) {
            XKRoomPlayer player = new XKRoomPlayer();
            player.oblerexId = in.readLong();
            player.oblerexName = in.readString();
            player.oblerexImg = in.readString();
            player.ksongName = in.readString();
            player.kOnlineCount = in.readInt();
            player.oblerexCityName = in.readString();
            player.micNum = in.readInt();
            player.showType = in.readInt();
            player.albumUrl = in.readString();
            player.roomImage = in.readString();
            player.singer = in.readString();
            player.hash = in.readString();
            player.songId = in.readLong();
            player.order = in.readInt();
            // Uses this class's loader so readParcelable can locate the UserData class while
            // unmarshalling.
            player.follows = in.readParcelable(XKRoomPlayer.class.getClassLoader());
            return player;
        }

        @Override
        public XKRoomPlayer[] newArray(int size) {
            return new XKRoomPlayer[size];
        }
    };

    public long getOblerexId() {
        return oblerexId;
    }

    public String getOblerexName() {
        return oblerexName;
    }

    public String getOblerexImg() {
        return oblerexImg;
    }

    public String getKsongName() {
        return ksongName;
    }

    public int getkOnlineCount() {
        return kOnlineCount;
    }

    public String getOblerexCityName() {
        return oblerexCityName;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    /**
     * albumUrl 解析为空时, 使用 roomImage
     */
    public String getNormalUrl() {
        // The resolved value, not the raw albumUrl, decides the fallback: whenever
        // StringUtils2.isEmpty reports it empty, roomImage is resolved instead and that result is
        // returned, even if it is empty too.
        String normalUrl = ImageUrlUtil.resolveUrl(albumUrl);
        String type = "歌曲封面";
        // Example: albumUrl null with roomImage set switches the logged label to the K room cover
        // and returns the resolved roomImage.
        if (StringUtils2.isEmpty(normalUrl)) {
            type = "K房封面";
            normalUrl = ImageUrlUtil.resolveUrl(roomImage);
        }
        // The label and URL are logged only when report logging is enabled, and logging never
        // changes the returned value.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("obleRexPreLoadLog", "图片来源： " + type + normalUrl);
        }
        return normalUrl;
    }



    public int getMicNum() {
        return micNum;
    }

    public int getShowType() {
        return showType;
    }

    public void setOblerexId(long oblerexId) {
        this.oblerexId = oblerexId;
    }

    public void setOblerexName(String oblerexName) {
        this.oblerexName = oblerexName;
    }

    public void setOblerexImg(String oblerexImg) {
        this.oblerexImg = oblerexImg;
    }

    public void setKsongName(String ksongName) {
        this.ksongName = ksongName;
    }

    public void setkOnlineCount(int kOnlineCount) {
        this.kOnlineCount = kOnlineCount;
    }

    public void setOblerexCityName(String oblerexCityName) {
        this.oblerexCityName = oblerexCityName;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public UserData getFollows() {
        return follows;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public String getSinger() {
        return singer;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setFollows(UserData follows) {
        this.follows = follows;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    /**
     * 主播列表的排列顺序index
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(@IntRange(from = 0, to = Integer.MAX_VALUE) int order) {
        this.order = order;
    }

    /**
     * True for a null or empty ksongName. XKRoomPririBex.getCoverUrl uses the same test to choose
     * between oblerexImg and roomImage.
     */
    public boolean isNobodySinging() {
        return StringUtils2.isEmpty(ksongName);
    }

    @Override
    public boolean equals(Object o) {
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // XKRoomPlayer, even with the same oblerexId.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XKRoomPlayer that = (XKRoomPlayer) o;

        return oblerexId == that.getOblerexId();
    }

    @Override
    public int hashCode() {
        // Hash of a one-element long array, consistent with equals. For example, oblerexId 5 gives
        // 31 * 1 + 5 = 36.
        return Arrays.hashCode(new long[]{this.oblerexId});
    }

    @Override
    public String toString() {
        // Lists every field except order and insertIndex.
        return "XKRoomPlayer{" +
                "oblerexId=" + oblerexId +
                ", oblerexName='" + oblerexName + '\'' +
                ", oblerexImg='" + oblerexImg + '\'' +
                ", roomImage='" + roomImage + '\'' +
                ", ksongName='" + ksongName + '\'' +
                ", kOnlineCount=" + kOnlineCount +
                ", oblerexCityName='" + oblerexCityName + '\'' +
                ", albumUrl='" + albumUrl + '\'' +
                ", micNum=" + micNum +
                ", showType=" + showType +
                ", follows=" + follows +
                ", singer='" + singer + '\'' +
                ", hash='" + hash + '\'' +
                ", songId=" + songId +
                '}';
    }

    /**
     * The IKRoomEntity room id is the same value as oblerexId, so it shares the identity used by
     * equals and hashCode.
     */
    @Override
    public long getRoomId() {
        return getOblerexId();
    }

    @Override
    public int getInsertIndex() {
        return insertIndex;
    }
}
