/*
 * Holds one video work's details as a mutable bean that can cross Android components as a
 * Parcelable and be read through IKRoomUsers: ids, hashes, counters, lyric timing, cover images
 * and the owning player. writeToParcel and the Parcel constructor move the same fields in the same
 * order, and CREATOR calls that constructor to rebuild instances. Several getters turn a null
 * string into an empty one. getCoverImgUrl switches to the frame image depending on white. The
 * user getters read through the nested PlayerBase and fall back when it is absent.
 */
package com.zaltatro.dto.sing.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class VideoInfo implements Parcelable, IKRoomUsers {
    /**
     * Not written to or read from a parcel, so a copy rebuilt from a parcel holds 0 here whatever
     * the source held.
     */
    public int videoLocType = 0;// 视频 作品类型
    /**
     * Parceled after talkTitle. The values 8 and 9 make getCoverImgUrl return videoFrame instead
     * of coverImgUrl.
     */
    private int white = 0;
    /**
     * Not parceled, so a copy rebuilt from a parcel comes back true whatever the source held.
     */
    private boolean isHideVideoTeachInfo = true;// 是否隐藏视频教唱的关注和点赞
    private int videoId;        //作品ID
    private String videoHash;
    private long createTime;    //时间戳
    private int status;         //作品状态[1：正常；0：已删除；2：审核中]
    private int modeType;       //作品类型[1清唱2伴奏3原唱5.演唱会4.合唱]
    private int songId;         //Audiolibid
    private String songHash;
    private long opusId;        //作品id
    private PlayerBase player;  //播放用户信息
    private int privateShow;    //作品展示时否针对麦粉可见 0是可以看 1是不可以看
    private boolean hasPraise;  //是否点赞
    private int listenNum;      //听过人数
    private int commentNum;     //评论数
    private int praiseNum;      //点赞数
    private int giftPersonNum;  //礼物人数
    private int forwardNum;     //分享数
    private String coverImgUrl; //封面图
    private String videoGif;
    private int duration;        //时长
    private int lrcStart;        //歌词开始时间
    private int lrcEnd;          //歌词结束时间
    private float rate;             //原唱时是音量百分比，伴奏时是评分
    private int changeRate;         //切换音轨:1是开启伴唱，0是原唱
    private long createTimestamp; //批量接口返回的时间戳
    private String videoDesc;
    private String songName;         //歌曲名
    private String singerName;       //歌手名
    private String videoFrame;       //视频帧图水印
    private String url;              //url
    private int isChecked;           //分享列表中是否被选中  0：未选中，1：已选中
    private int type;                //视频来源
    private int videoParentid;       // 视频对应的视频教唱id
    private int talkId;
    private String talkTitle;
    private int isListenIn; //是否在听 1是在听


    public VideoInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, dropping or reordering a read on one side without the other shifts every
     * later value into the wrong field. Field initializers run first, which is why the two fields
     * that are not parceled keep 0 and true.
     */
    protected VideoInfo(Parcel in) {
        videoId = in.readInt();
        videoHash = in.readString();
        createTime = in.readLong();
        status = in.readInt();
        modeType = in.readInt();
        songId = in.readInt();
        songHash = in.readString();
        opusId = in.readLong();
        // Uses PlayerBase's class loader so the nested object's class can be resolved while
        // unmarshalling. A null player written by writeParcelable reads back as null.
        player = in.readParcelable(PlayerBase.class.getClassLoader());
        privateShow = in.readInt();
        // hasPraise travels as a single byte, and any nonzero byte counts as true.
        hasPraise = in.readByte() != 0;
        listenNum = in.readInt();
        commentNum = in.readInt();
        praiseNum = in.readInt();
        giftPersonNum = in.readInt();
        forwardNum = in.readInt();
        coverImgUrl = in.readString();
        videoGif = in.readString();
        duration = in.readInt();
        lrcStart = in.readInt();
        lrcEnd = in.readInt();
        rate = in.readFloat();
        changeRate = in.readInt();
        createTimestamp = in.readLong();
        videoDesc = in.readString();
        songName = in.readString();
        singerName = in.readString();
        videoFrame = in.readString();
        url = in.readString();
        isChecked = in.readInt();
        type = in.readInt();
        videoParentid = in.readInt();
        talkId = in.readInt();
        talkTitle = in.readString();
        // white and isListenIn are the last two values. A new field has to be appended after them,
        // on both the read and the write side, to stay in step.
        white = in.readInt();
        isListenIn = in.readInt();
    }

    /**
     * The Parcelable contract requires this field. The framework calls createFromParcel to rebuild
     * a VideoInfo and newArray to allocate a typed array of the requested size.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    public int getChangeRate() {
        return changeRate;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getCoverImgUrl() {
        // With white at 8 or 9 this returns getVideoFrame, which has no null guard and can return
        // null. For any other value, for example white 0, it returns coverImgUrl, or an empty
        // string when that is null.
        if (white == 8 || white == 9) {//不显示高清封面，显示截图封面
            return getVideoFrame();
        }
        return null == coverImgUrl ? "" : coverImgUrl;
    }

    public String getCoverImgUrlSquare() {

        // Unlike getCoverImgUrl, this ignores white and always returns coverImgUrl, with null
        // mapped to an empty string.
        return null == coverImgUrl ? "" : coverImgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public int getDuration() {
        return duration;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public int getGiftPersonNum() {
        return giftPersonNum;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public int getIsListenIn() {
        return isListenIn;
    }

    public int getListenNum() {
        return listenNum;
    }

    public String getLowerCaseSongHash() {
        // TextUtils.isEmpty catches both null and the empty string, so the result is never null.
        // For example, a hash of "AbC1" comes back as "abc1".
        if (TextUtils.isEmpty(songHash)) {
            return "";
        }
        return songHash.toLowerCase();
    }

    public int getLrcEnd() {
        return lrcEnd;
    }

    public int getLrcStart() {
        return lrcStart;
    }

    public int getModeType() {
        return modeType;
    }

    public long getOpusId() {
        return opusId;
    }


    @Override
    public long getOriUserId() {
        // Always 0, because no field backs this value.
        return 0;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getPrivateShow() {
        return privateShow;
    }

    public float getRate() {
        return rate;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongHash() {
        return null == songHash ? "" : songHash;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public int getStatus() {
        return status;
    }

    public int getTalkId() {
        return talkId;
    }

    public String getTalkTitle() {
        return null == talkTitle ? "" : talkTitle;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 返回用户的头像
     *
     * @return
     */
    @Override
    public String getUserAvatar() {
        // The three IKRoomUsers user getters read from player. When no player is set they return
        // null for the avatar, 0 for the id and null for the name.
        return player != null ? player.getHeadImg() : null;
    }

    /**
     * 返回用户的ID
     *
     * @return
     */
    @Override
    public long getUserId() {
        return player != null ? player.getPlayerId() : 0;
    }

    /**
     * 返回用户的名字
     *
     * @return
     */
    @Override
    public String getUserName() {
        return player != null ? player.getNickname() : null;
    }

    public String getVideoDesc() {
        return null == videoDesc ? "" : videoDesc;
    }

    public String getVideoFrame() {
        return videoFrame;
    }

    public String getVideoGif() {
        return null == videoGif ? "" : videoGif;
    }

    public String getVideoHash() {
        return null == videoHash ? "" : videoHash;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getVideoParentid() {
        return videoParentid;
    }

    public int getWhite() {
        return white;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public boolean isHideVideoTeachInfo() {
        return isHideVideoTeachInfo;
    }

    public void setChangeRate(int changeRate) {
        this.changeRate = changeRate;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setGiftPersonNum(int giftPersonNum) {
        this.giftPersonNum = giftPersonNum;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setHideVideoTeachInfo(boolean hideVideoTeachInfo) {
        isHideVideoTeachInfo = hideVideoTeachInfo;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsListenIn(int isListenIn) {
        this.isListenIn = isListenIn;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public void setLrcEnd(int lrcEnd) {
        this.lrcEnd = lrcEnd;
    }

    public void setLrcStart(int lrcStart) {
        this.lrcStart = lrcStart;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPrivateShow(int privateShow) {
        this.privateShow = privateShow;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public void setTalkTitle(String talkTitle) {
        this.talkTitle = talkTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoFrame(String videoFrame) {
        this.videoFrame = videoFrame;
    }

    public void setVideoGif(String videoGif) {
        this.videoGif = videoGif;
    }

    public void setVideoHash(String videoHash) {
        this.videoHash = videoHash;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoParentid(int videoParentid) {
        this.videoParentid = videoParentid;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the fixed order the Parcel constructor reads, and passes flags on to the
        // nested player. videoLocType and isHideVideoTeachInfo are not written.
        dest.writeInt(videoId);
        dest.writeString(videoHash);
        dest.writeLong(createTime);
        dest.writeInt(status);
        dest.writeInt(modeType);
        dest.writeInt(songId);
        dest.writeString(songHash);
        dest.writeLong(opusId);
        // Writes the player's class name ahead of its contents, and the class loader given in the
        // constructor uses that name to rebuild it.
        dest.writeParcelable(player, flags);
        dest.writeInt(privateShow);
        // Encodes hasPraise as 1 or 0, the single byte the constructor decodes.
        dest.writeByte((byte) (hasPraise ? 1 : 0));
        dest.writeInt(listenNum);
        dest.writeInt(commentNum);
        dest.writeInt(praiseNum);
        dest.writeInt(giftPersonNum);
        dest.writeInt(forwardNum);
        dest.writeString(coverImgUrl);
        dest.writeString(videoGif);
        dest.writeInt(duration);
        dest.writeInt(lrcStart);
        dest.writeInt(lrcEnd);
        dest.writeFloat(rate);
        dest.writeInt(changeRate);
        dest.writeLong(createTimestamp);
        dest.writeString(videoDesc);
        dest.writeString(songName);
        dest.writeString(singerName);
        dest.writeString(videoFrame);
        dest.writeString(url);
        dest.writeInt(isChecked);
        dest.writeInt(type);
        dest.writeInt(videoParentid);
        dest.writeInt(talkId);
        dest.writeString(talkTitle);
        dest.writeInt(white);
        dest.writeInt(isListenIn);
    }

    public static final int VIDEO_TYPE_TEACH = 6;
    public static final int VIDEO_TYPE_SING = 8;
    public static final int VIDEO_TYPE_SONG = 9;
}
