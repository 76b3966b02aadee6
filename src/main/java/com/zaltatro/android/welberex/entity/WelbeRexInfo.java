/*
 * Carries one room's state and settings in public fields and moves them through a Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Lists
 * travel as Parcelable arrays: a null or empty list is written as a zero-length array, and reading
 * leaves the field null when the array is empty. So an empty list comes back null. fetchSongInfos
 * and queueExtra are not parcelled. toString lists most fields for logging.
 */
package com.zaltatro.android.welberex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.model6.ItemInfo;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.android.welberex.entity.user.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelbeRexInfo extends ItemInfo implements Parcelable {
    // 创建者ID
    public long creatorId;
    // 房间ID
    public long roomId;
    // 传输类型
    public int liveMode;
    // 房间状态
    public int status;
    // 创建时间
    public long createTime;
    // 销毁时间
    public long destroyTime;
    // 消息ID
    public String eid;
    // 当前房间在线人数
    public int meOnline;
    // 时间戳
    public int timeStamp;
    // 服务器时间
    public long serverTime;
    // 房间播放模式
    public int playMode;
    // 暂停播放
    public int pause;
    // 当前播放列表版本号
    public String listVersion;
    // 歌曲同步进度
    public SyncPlayerRespEntity.ProgressInfo progressInfo;
    // 同步列表歌曲信息
    public List<SongInfo> syncSongInfos;

    //听友房成员信息
    public List<Member> members;

    /**
     * -1 is the value when the no-argument constructor is used; reading from a Parcel overwrites
     * it with the written value.
     */
    public int followed = -1; // 是否收听参数

    // 进入听友房的场景值
    public int enterFrom;
    // 心跳间隔
    public int hbtInterval;
    // 单用户最大可点歌曲数量
    public int maxSongCount;
    // 同步时最大允许的播放进度差
    public int maxPlayProgressDiff;
    //最多允许听友人数
    public int maxAudience;

    //拉取的歌曲信息
    public List<KGSong> fetchSongInfos;
    //皮肤
    public int dressId;


    // 队列额外信息
    public WelbeRexQueueExtra queueExtra;


    public int extraCountI; // 听友房业务扩展 int 字段1
    public int extraCountH; // 听友房业务扩展 int 字段2
    public int extraFlag; // 听友房业务扩展 flag字段
    public String extraText; // 听友房业务扩展 text字段
    public double latitudeValue; // 纬度
    public double longitudeValue; // 经度
    public int roomType; // 房间类型

    public WelbeRexInfo() { }

    /**
     * Follows the write order exactly. serverTime is declared among the early fields but is read
     * last, because it is written last.
     */
    protected WelbeRexInfo(Parcel in) {
        creatorId = in.readLong();
        roomId = in.readLong();
        liveMode = in.readInt();
        status = in.readInt();
        createTime = in.readLong();
        destroyTime = in.readLong();
        eid = in.readString();
        meOnline = in.readInt();
        timeStamp = in.readInt();
        playMode = in.readInt();
        pause = in.readInt();
        listVersion = in.readString();
        // The class loader of ProgressInfo lets the framework create that Parcelable class while
        // reading.
        progressInfo = in.readParcelable(SyncPlayerRespEntity.ProgressInfo.class.getClassLoader());
        // readParcelableArray returns a Parcelable[], which cannot be cast straight to SongInfo[].
        // Arrays.copyOf with SongInfo[].class builds a typed copy and throws ArrayStoreException
        // if an element is not a SongInfo. Three elements give a three-item list; zero elements
        // leave syncSongInfos null.
        Parcelable[] songInfoArr = in.readParcelableArray(SongInfo.class.getClassLoader());
        if (songInfoArr != null && songInfoArr.length > 0) {
            SongInfo[] songInfos = Arrays.copyOf(songInfoArr, songInfoArr.length, SongInfo[].class);
            syncSongInfos = new ArrayList<>();
            syncSongInfos.addAll(Arrays.asList(songInfos));
        }
        // Same conversion as for songs. A zero-length member array leaves members null, not empty.
        Parcelable[]memberArr = in.readParcelableArray(Member.class.getClassLoader());
        if(memberArr != null && memberArr.length > 0){
            Member[] memberInfos = Arrays.copyOf(memberArr, memberArr.length, Member[].class);
            members = new ArrayList<>();
            members.addAll(Arrays.asList(memberInfos));
        }
        followed = in.readInt();

        enterFrom = in.readInt();
        hbtInterval = in.readInt();
        maxSongCount = in.readInt();
        maxPlayProgressDiff = in.readInt();
        maxAudience=in.readInt();

        extraCountI  = in.readInt();
        extraCountH  = in.readInt();
        extraFlag  = in.readInt();
        extraText = in.readString();
        roomType = in.readInt();

        latitudeValue = in.readDouble();
        longitudeValue = in.readDouble();
        dressId = in.readInt();
        serverTime = in.readLong();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WelbeRexInfo> CREATOR = new Creator<WelbeRexInfo>() {
        @Override
        public WelbeRexInfo createFromParcel(Parcel in) {
            return new WelbeRexInfo(in);
        }

        @Override
        public WelbeRexInfo[] newArray(int size) {
            return new WelbeRexInfo[size];
        }
    };


    /**
     * serverTime, the extra fields, the coordinates and queueExtra are left out, so log lines made
     * with this cannot be used to check them.
     */
    @NonNull
    @Override
    public String toString() {
        return "WelbeRexInfo{" +
                "creator=" + creatorId +
                ", roomId=" + roomId +
                ", liveMode=" + liveMode +
                ", roomType=" + roomType +
                ", status=" + status +
                ", createTime=" + createTime +
                ", destroyTime=" + destroyTime +
                ", eid='" + eid + '\'' +
                ", meOnline=" + meOnline +
                ", timeStamp=" + timeStamp +
                ", playMode=" + playMode +
                ", pause=" + pause +
                ", listVersion='" + listVersion + '\'' +
                ", progressInfo=" + progressInfo +
                ", syncSongInfos=" + syncSongInfos +
                ", members=" + members +
                ", followed=" + followed +
                ", enterFrom=" + enterFrom +
                ", hbt_intval=" + hbtInterval +
                ", max_s_cnt=" + maxSongCount +
                ", max_pgrs_diff=" + maxPlayProgressDiff +
                ", maxAudience=" + maxAudience +
                ", fetchSongInfos=" + fetchSongInfos +
                ", dressId=" + dressId +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(creatorId);
        dest.writeLong(roomId);
        dest.writeInt(liveMode);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeLong(destroyTime);
        dest.writeString(eid);
        dest.writeInt(meOnline);
        dest.writeInt(timeStamp);
        dest.writeInt(playMode);
        dest.writeInt(pause);
        dest.writeString(listVersion);
        dest.writeParcelable(progressInfo,flags);
        // A null or empty list is written as a zero-length array, not null, so the reader always
        // gets an array. The reader turns length 0 back into a null list.
        SongInfo[] songInfos = null;
        if (syncSongInfos != null && !syncSongInfos.isEmpty()) {
            songInfos = new SongInfo[syncSongInfos.size()];
            syncSongInfos.toArray(songInfos);
        } else {
            songInfos = new SongInfo[0];
        }
        // flags is passed on so that each SongInfo's own writeToParcel gets the same flags.
        dest.writeParcelableArray(songInfos,flags);
        Member[] memberInfos = null;
        if(members != null && !members.isEmpty()){
            memberInfos = new Member[members.size()];
            members.toArray(memberInfos);
        } else {
            memberInfos = new Member[0];
        }
        dest.writeParcelableArray(memberInfos,flags);
        dest.writeInt(followed);
        dest.writeInt(enterFrom);
        dest.writeInt(hbtInterval);
        dest.writeInt(maxSongCount);
        dest.writeInt(maxPlayProgressDiff);
        dest.writeInt(maxAudience);

        // These fields, and everything after them, must keep this order to match the reads in the
        // Parcel constructor.
        dest.writeInt(extraCountI);
        dest.writeInt(extraCountH);
        dest.writeInt(extraFlag);
        dest.writeString(extraText);
        dest.writeInt(roomType);
        dest.writeDouble(latitudeValue);
        dest.writeDouble(longitudeValue);
        dest.writeInt(dressId);
        // serverTime is written last; the reader takes it as the final field.
        dest.writeLong(serverTime);

    }
}
