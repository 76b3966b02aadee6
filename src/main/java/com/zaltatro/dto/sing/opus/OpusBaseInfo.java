/*
 * Holds one sung work as a data object that extends KtvOpusSource and can be passed between
 * Android components as a Parcelable. The protected Parcel constructor and writeToParcel handle
 * the fields in the same fixed sequence, and CREATOR calls that constructor to rebuild instances.
 * Several KtvOpusSource overrides map this object's fields onto the base type's names:
 * getLorlaRixId returns songId, and the author accessors read from player. Some getters fill in
 * defaults: getPlayer and getsOpusCacheInfo create and keep an object when the field is null,
 * while getTalkBriefList returns a fresh empty list without storing it.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.Expose;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import ktvopus.KtvOpusSource;

import java.util.ArrayList;
import java.util.List;

public class OpusBaseInfo extends KtvOpusSource implements Parcelable {
    /**
     * Role codes for the type field. The type field starts as PLAYER (1), and getKtvOpusId
     * compares type against the literal 2, which equals INVITER.
     */
    public static final int PLAYER = 1;//播种者
    public static final int INVITER = 2;//邀请者
    public static final int CHORUS = 3;//合唱者

    /**
     * Negative codes for the status field. Inside this class, status is only stored, returned and
     * parceled; nothing here checks it against these constants.
     */
    public static final int STATUS_AUDIT_FAILED = -3;//审核未通过
    public static final int STATUS_AUDIT_IN_PROGRESS = -2;//审核中
    public static final int STATUS_HAS_DELETE = -1;//已删除


    private int activityStatus;
    private long opusId;//作品Id
    /**
     * The string fields that start as "" give non-null values on a freshly built object, but a
     * Parcel round trip can restore null if null was written.
     */
    private String songHash = "";//作品的hash(混音后的hash)
    private String opusName = "";
    private String opusHash = "";//原唱hash
    private long createTime;//创建时间,转换成毫秒:*1000L
    private int status;
    private String descr = "";
    private PlayerBase player;//播种者信息(不一定是作者)
    private long opusParentId;//父作品id,合唱时的作品id
    private int type = PLAYER;//是否合唱模式，0是独唱，1是发起者，2是合唱者
    private int opusType = 0;//作品类型，预留字段，默认 0 0:普通音频，1:mr
    private String vocalOpusHash;//播种时,音符遮罩的hash
    private long vocalOpusSize;
    private int songId;
    private int isSnippet;//是否整首 0：整首 非0：小节
    private String qmSongMid;

    //qq音乐播种作品:非空,且长度不为0,表示该播种作品属于qq音乐
    public boolean isQMOpus() {
        return !TextUtils.isEmpty(qmSongMid);
    }

    @Override
    public String getQmSongMid() {
        return qmSongMid;
    }

    //qq音乐播种作品：qm
    @Override
    public void setQmSongMid(String qmSongMid) {
        this.qmSongMid = qmSongMid;
    }

    //qq音乐语种，0中语 1韩语 2英语 3日语
    public String getQmVersion() {
        return qmVersion;
    }

    public void setQmVersion(String version) {
        this.qmVersion = version;
    }

    /**
     * Declared among the methods, but parceled directly after qmSongMid in both directions.
     */
    private String qmVersion;

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    public PlayerBase getInviterPlayer() {
        return inviterPlayer;
    }

    public void setInviterPlayer(PlayerBase inviterPlayer) {
        this.inviterPlayer = inviterPlayer;
    }

    private PlayerBase chorusPlayer;//合唱信息(不一定是作者)
    private PlayerBase inviterPlayer;//发起者信息(不一定是作者)
    private int rtype;//排位赛的类型，0：不是排位赛,1:日常赛，2:排位赛
    private String rankContent;//排位赛名称，不是排位赛时为空串
    private long rankTime;//排位赛开始时间，不是0，是排位赛时为 unix timestamp(秒)
    private String pitch;//作品的音准分析
    private String score;//作品的节奏评分
    private String  soundEffects;
    private String talkTitle;//选择的拜托标题
    private int talkId;//对应的拜托id
    private String kugouSoundType;//群雄实验音色标识
    private String kugouSoundContext;//群雄实验音色标识
    private int opusTime;
    private List<TalkInfo> talkBriefList;
    private int lyricId;
    private int adjust;	//音频调节
    private int allowChorusType;//是否允许送合唱，1允许，0不允许
    private InviteGift inviteGift;
    @Expose
    private SOpusCacheInfo sOpusCacheInfo;
    private String opusUrl = "";
    private String province = "";
    public int templateId;
    private String scoreRank;//分任务对应的作品等级评价
    //短视频字段
    private OpusVideoInfo opusVideoInfo;

    public OpusBaseInfo() {
    }

    /**
     * Parcel values carry no field names, so each read here must match the write at the same
     * position in writeToParcel. Inserting, removing or reordering one call on only one side
     * shifts every later value into the wrong field.
     */
    protected OpusBaseInfo(Parcel in) {
        activityStatus = in.readInt();
        opusId = in.readLong();
        songHash = in.readString();
        opusName = in.readString();
        opusHash = in.readString();
        createTime = in.readLong();
        status = in.readInt();
        descr = in.readString();
        // Reads back whatever writeParcelable stored, including null when no player was set; the
        // PlayerBase class loader lets the nested object be instantiated.
        player = in.readParcelable(PlayerBase.class.getClassLoader());
        opusParentId = in.readLong();
        type = in.readInt();
        opusType = in.readInt();
        vocalOpusHash = in.readString();
        vocalOpusSize = in.readLong();
        songId = in.readInt();
        qmSongMid = in.readString();
        qmVersion = in.readString();
        chorusPlayer = in.readParcelable(PlayerBase.class.getClassLoader());
        inviterPlayer = in.readParcelable(PlayerBase.class.getClassLoader());
        inviteGift = in.readParcelable(InviteGift.class.getClassLoader());
        rtype = in.readInt();
        rankContent = in.readString();
        rankTime = in.readLong();
        pitch = in.readString();
        score = in.readString();
        isSnippet = in.readInt();
        soundEffects = in.readString();
        talkTitle = in.readString();
        talkId = in.readInt();
        kugouSoundType = in.readString();
        kugouSoundContext = in.readString();
        opusTime = in.readInt();
        // Pairs with writeTypedList. A null list written there comes back as null here, not as an
        // empty list.
        talkBriefList = in.createTypedArrayList(TalkInfo.CREATOR);
        lyricId = in.readInt();
        adjust = in.readInt();
        opusUrl = in.readString();
        province = in.readString();
        scoreRank = in.readString();

        // Last read, matching the last write in writeToParcel; new parceled fields must be added
        // at the same position on both sides.
        opusVideoInfo = in.readParcelable(OpusVideoInfo.class.getClassLoader());
    }

    /**
     * Android rebuilds Parcelable objects through this public static field. newArray supplies
     * correctly typed arrays for parceled arrays of this class.
     */
    public static final Creator<OpusBaseInfo> CREATOR = new Creator<OpusBaseInfo>() {
        @Override
        public OpusBaseInfo createFromParcel(Parcel in) {
            return new OpusBaseInfo(in);
        }

        @Override
        public OpusBaseInfo[] newArray(int size) {
            return new OpusBaseInfo[size];
        }
    };

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getIsSnippet() {
        return isSnippet;
    }

    public void setIsSnippet(int isSnippet) {
        this.isSnippet = isSnippet;
    }

    public String getSoundEffects() {
        return soundEffects;
    }

    public void setSoundEffects(String soundEffects) {
        this.soundEffects = soundEffects;
    }

    public String getTalkTitle() {
        return talkTitle;
    }

    public void setTalkTitle(String talkTitle) {
        this.talkTitle = talkTitle;
    }

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public String getKugouSoundType() {
        return kugouSoundType;
    }

    public void setKugouSoundType(String kugouSoundType) {
        this.kugouSoundType = kugouSoundType;
    }

    public String getKugouSoundContext() {
        return kugouSoundContext;
    }

    public void setKugouSoundContext(String kugouSoundContext) {
        this.kugouSoundContext = kugouSoundContext;
    }

    @Override
    public int getOpusTime() {
        return opusTime;
    }

    public void setOpusTime(int opusTime) {
        this.opusTime = opusTime;
    }

    public List<TalkInfo> getTalkBriefList() {
        // The empty list is not stored in the field, so items added to it are lost, and the field
        // stays null until setTalkBriefList is called.
        if (talkBriefList == null) {
            return new ArrayList<>();
        }
        return talkBriefList;
    }

    /**
     * Accepts an ArrayList, although the field and the getter use List.
     */
    public void setTalkBriefList(ArrayList<TalkInfo> talkBriefList) {
        this.talkBriefList = talkBriefList;
    }

    public int getLyricId() {
        return lyricId;
    }

    public void setLyricId(int lyricId) {
        this.lyricId = lyricId;
    }

    public int getAdjust() {
        return adjust;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }

    public int getAllowChorusType() {
        return allowChorusType;
    }

    public void setAllowChorusType(int allowChorusType) {
        this.allowChorusType = allowChorusType;
    }

    public InviteGift getInviteGift() {
        return inviteGift;
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * An IntRange starting at Integer.MIN_VALUE sets no lower bound, so any int is accepted.
     */
    public void setTemplateId(@IntRange(from = Integer.MIN_VALUE) int templateId) {
        this.templateId = templateId;
    }

    public OpusVideoInfo getOpusVideoInfo() {
        return opusVideoInfo;
    }

    public void setOpusVideoInfo(OpusVideoInfo opusVideoInfo) {
        this.opusVideoInfo = opusVideoInfo;
    }

    public void setInviteGift(InviteGift inviteGift) {
        this.inviteGift = inviteGift;
    }

    @Override
    public int getLorlaRixId() {
        return songId;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public void setVocalOpusHash(String vocalOpusHash) {
        this.vocalOpusHash = vocalOpusHash;
    }

    public long getVocalOpusSize() {
        return vocalOpusSize;
    }

    public void setVocalOpusSize(long vocalOpusSize) {
        this.vocalOpusSize = vocalOpusSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getKtvOpusAuthorName() {
        // Returns "" rather than null when there is no player. Unlike getPlayer, it does not
        // create and store a placeholder.
        if (player != null) {
            return player.getNickname();
        }
        return "";
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        if (player != null) {
            return player.getHeadImg();
        }
        return "";
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Returns 0 when no player is set.
        if (player != null) {
            return player.getPlayerId();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two OpusBaseInfo objects count as equal when their opusId values match, whatever their
        // other fields hold. For example, two objects with opusId 42 but different names are
        // equal. For any other type of argument, the result comes from the superclass equals.
        if (obj instanceof OpusBaseInfo) {
            return ((OpusBaseInfo) obj).opusId == opusId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getPitch() {
        return pitch;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public String getRankContent() {
        return rankContent;
    }

    public void setRankContent(String rankContent) {
        this.rankContent = rankContent;
    }

    public long getRankTime() {
        return rankTime;
    }

    public void setRankTime(long rankTime) {
        this.rankTime = rankTime;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public long getOpusParentId() {
        return opusParentId;
    }

    public void setOpusParentId(long opusParentId) {
        this.opusParentId = opusParentId;
    }

    public long getOpusId() {
        return opusId;
    }

    @Override
    public long getKtvOpusId() {
        // Redirects to the parent id only when a parent exists and type is 2. Example: opusId 500
        // and opusParentId 300 return 300 when type is 2, but 500 when type is 3. With
        // opusParentId 0, the result is 500 for any type.
        if (opusParentId > 0) {
            if (type == 2) {
                return opusParentId;
            }
        }
        return opusId;
    }

    @Override
    public String getKtvOpusName() {
        return opusName;
    }

    @Override
    public String getLorlaRixHash() {
        return songHash;
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public String getSongHash() {
        return songHash;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String name) {
        this.opusName = name;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public SOpusCacheInfo getsOpusCacheInfo() {
        // Creates the object once and keeps it, so repeated calls return the same instance, and
        // changes made through it persist on this object.
        if (sOpusCacheInfo == null) {
            sOpusCacheInfo = new SOpusCacheInfo();
        }
        return sOpusCacheInfo;
    }

    public PlayerBase getPlayer() {
        // The placeholder is stored in the field, not just returned. After this call, player is
        // non-null, so the author accessors read its values, and writeToParcel writes this object
        // instead of null.
        if (player == null) {
            player = new PlayerBase();
            player.setNickname("");
            player.setHeadImg("");
            player.setAuthExplain("");
        }
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityStatus);
        dest.writeLong(opusId);
        dest.writeString(songHash);
        dest.writeString(opusName);
        dest.writeString(opusHash);
        dest.writeLong(createTime);
        dest.writeInt(status);
        dest.writeString(descr);
        dest.writeParcelable(player, flags);
        dest.writeLong(opusParentId);
        dest.writeInt(type);
        dest.writeInt(opusType);
        dest.writeString(vocalOpusHash);
        dest.writeLong(vocalOpusSize);
        dest.writeInt(songId);
        dest.writeString(qmSongMid);
        dest.writeString(qmVersion);
        dest.writeParcelable(chorusPlayer, flags);
        dest.writeParcelable(inviterPlayer, flags);
        dest.writeParcelable(inviteGift, flags);
        dest.writeInt(rtype);
        dest.writeString(rankContent);
        dest.writeLong(rankTime);
        dest.writeString(pitch);
        dest.writeString(score);
        dest.writeInt(isSnippet);
        dest.writeString(soundEffects);
        dest.writeString(talkTitle);
        dest.writeInt(talkId);
        dest.writeString(kugouSoundType);
        dest.writeString(kugouSoundContext);
        dest.writeInt(opusTime);
        // Writes the list length and then each TalkInfo. A null list is recorded as null, so it
        // reads back as null.
        dest.writeTypedList(talkBriefList);
        dest.writeInt(lyricId);
        dest.writeInt(adjust);
        dest.writeString(opusUrl);
        dest.writeString(province);
        dest.writeString(scoreRank);
        // Last write; it must stay in step with the final read in the Parcel constructor.
        dest.writeParcelable(opusVideoInfo,flags);
    }

    public String getOpusUrl() {
        return opusUrl;
    }

    public void setOpusUrl(String opusUrl) {
        this.opusUrl = opusUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(String scoreRank) {
        this.scoreRank = scoreRank;
    }


}
