/*
 * Holds one opus entry with its counters, images, comments and climax data, and carries it between
 * Android components as a Parcelable. The KtvOpusSource and SongRestrictionsInterface getters keep
 * no state of their own. They read through the nested baseInfo object and its player, and return
 * an empty string or zero when either is absent. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, because Parcel data carries no field names. The
 * four TYPE_SQUARE constants are plain int codes that this class itself does not read.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.dto.sing.song.songs.SongClimaxInfo;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsInterface;

import ktvopus.KtvOpusSource;

import java.util.ArrayList;
import java.util.List;

public class PBOpusInfo extends KtvOpusSource implements Parcelable, SongRestrictionsInterface {

    //普通动态
    public static final int TYPE_SQUARE_COMMON_OPUS_VIEW = 0;
    //专题标题
    public static final int TYPE_SQUARE_TITLE_VIEW = 1;
    //空数据
    public static final int TYPE_SQUARE_EMPTY_VIEW = 2;
    //底部查看全部
    public static final int TYPE_SQUARE_BOTTOM_VIEW = 3;

    /**
     * Starts non-null, but setBaseInfo and unparceling can leave it null, which is why each getter
     * that reads through it checks first.
     */
    private OpusBaseInfo baseInfo = new OpusBaseInfo();
    /**
     * Returned as stored by getIsComment; setIsComment marks 0 and 1 as the expected values.
     */
    private int isComment = 0;//是否允许评论
    private int eventType;

    private boolean hasPermission;//是否有权限
    private int commentNum; //评论数
    private int praiseNum; //点赞数
    private int giftNum; //礼物数
    private int forwardNum; //转发数
    private int listenNum; //收听数
    private String albumURL;
    private int fromType;//详情页跳转动态入口类型
    private String albumnURL;//专辑图片
    private String singerName;//歌手名
    private String label;//标签
    private List<String> opusImgs;//动态图片
    private boolean hasPraise;//是否点过赞
    private List<CommentData> commentList;//全部的评论
    private boolean hasMoreComment;//是否有更多的评论
    private int songPlayTime;//歌曲时长
    private int biType;
    private SongClimaxInfo songClimax;


    public PBOpusInfo() {
        this.isComment = 0;
    }

    /**
     * Reads each field in the same sequence writeToParcel writes it: eventType, hasPermission,
     * baseInfo, the five counters, then the strings, lists and songClimax. Adding or moving a
     * field on one side without the other shifts every later read onto the wrong bytes.
     */
    protected PBOpusInfo(Parcel in) {
        this.isComment = 0;
        eventType = in.readInt();
        // Booleans travel as a single byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        hasPermission = in.readByte() != 0;
        baseInfo = in.readParcelable(OpusBaseInfo.class.getClassLoader());
        commentNum = in.readInt();
        praiseNum = in.readInt();
        giftNum = in.readInt();
        forwardNum = in.readInt();
        listenNum = in.readInt();
        albumURL = in.readString();
        fromType = in.readInt();
        albumnURL = in.readString();
        singerName = in.readString();
        label = in.readString();
        opusImgs = in.createStringArrayList();
        isComment = in.readInt();
        hasPraise = in.readByte() != 0;
        // The list is created empty before readList fills it, so after unparceling commentList is
        // non-null even when a null list was written.
        commentList = new ArrayList<>();
        in.readList(commentList, CommentData.class.getClassLoader());
        songPlayTime = in.readInt();
        biType = in.readInt();
        songClimax = in.readParcelable(SongClimaxInfo.class.getClassLoader());
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate arrays of
     * them.
     */
    public static final Creator<PBOpusInfo> CREATOR = new Creator<PBOpusInfo>() {
        @Override
        public PBOpusInfo createFromParcel(Parcel in) {
            return new PBOpusInfo(in);
        }

        @Override
        public PBOpusInfo[] newArray(int size) {
            return new PBOpusInfo[size];
        }
    };

    /**
     * Null becomes an empty string only on read; the field itself still holds null.
     */
    public String getAlbumURL() {
        return albumURL == null ? "" : albumURL;
    }

    public String getAlbumnURL() {
        return albumnURL == null ? "" : albumnURL;
    }

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public int getBiType() {
        return biType;
    }

    /**
     * When the field is null, a fresh empty list is returned without being stored, so items added
     * to it are not kept by this object.
     */
    public List<CommentData> getCommentList() {
        return commentList == null ? new ArrayList<>() : commentList;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getEventType() {
        return eventType;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public int getFromType() {
        return fromType;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getIsComment() {
        return isComment;
    }
    @Override
    public String getKtvOpusAuthorHeadUrl(){
        // Both baseInfo and its player must be present; otherwise the head image falls back to an
        // empty string here, the id to 0L and the name to an empty string in the two getters
        // below.
        if(this.baseInfo != null && this.baseInfo.getPlayer() != null) {
           return this.baseInfo.getPlayer().getHeadImg();
        }
        return "";
    }
    @Override
    public long getKtvOpusAuthorId(){
        if(this.baseInfo != null && this.baseInfo.getPlayer() != null) {
            return this.baseInfo.getPlayer().getPlayerId();
        }
        return 0L;
    }
    @Override
    public String getKtvOpusAuthorName(){
        if(this.baseInfo != null && this.baseInfo.getPlayer() != null) {
            return this.baseInfo.getPlayer().getNickname();
        }
        return "";
    }
    @Override
    public long getKtvOpusId(){
        // Returns 0 when baseInfo is null; the other baseInfo-backed getters below fall back the
        // same way, strings to an empty string and ints to 0.
        return this.baseInfo != null ? this.baseInfo.getKtvOpusId() : 0;
    }
    @Override
    public String getKtvOpusName(){
        return this.baseInfo != null ? this.baseInfo.getOpusName() : "";
    }

    @Override
    public String getLorlaRixHash() {
        return this.baseInfo != null ? this.baseInfo.getLorlaRixHash() : "";
    }

    @Override
    public int getLorlaRixId() {
        return this.baseInfo != null ? this.baseInfo.getLorlaRixId() : 0;
    }

    @Override
    public String getKtvOpusHash() {
        return this.baseInfo != null ? this.baseInfo.getOpusHash() : "";
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public int getListenNum() {
        return listenNum;
    }

    /**
     * Unlike the string getters, this returns the stored list unchanged, including null.
     */
    public List<String> getOpusImgs() {
        return opusImgs;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getSingerName() {
        return singerName == null ? "" : singerName;
    }

    // 获取Climax
    @Override
    public SongClimaxInfo getSongClimax() {
        // Null until setSongClimax is called, or when a null value was parceled.
        return songClimax;
    }

    /**
     * Reads the same baseInfo value as getLorlaRixId.
     */
    @Override
    public int getSongId() {
        return baseInfo != null ? baseInfo.getLorlaRixId() : 0;
    }

    // 获取歌曲片段时长
    public int getSongPlayTime() {
        return songPlayTime;
    }

    @Override
    public String getQMSongMid() {
        return this.baseInfo != null ? this.baseInfo.getQmSongMid() : "";
    }

    public boolean isHasMoreComment() {
        return hasMoreComment;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public void setAlbumnURL(String albumnURL) {
        this.albumnURL = albumnURL;
    }

    public void setBaseInfo(OpusBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setBiType(@IntRange(from = 0, to = Integer.MAX_VALUE) int biType) {
        this.biType = biType;
    }

    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setEventType(@IntRange(from = 0) int eventType) {
        this.eventType = eventType;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setHasMoreComment(boolean hasMoreComment) {
        this.hasMoreComment = hasMoreComment;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setIsComment(@IntRange(from = 0, to = 1) int isComment) {
        this.isComment = isComment;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public void setOpusImgs(List<String> opusImgs) {
        this.opusImgs = opusImgs;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongClimax(SongClimaxInfo songClimax) {
        this.songClimax = songClimax;
    }

    public void setSongPlayTime(@IntRange(from = 0, to = Integer.MAX_VALUE) int songPlayTime) {
        this.songPlayTime = songPlayTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor mirrors. A null baseInfo
        // or songClimax is written so that it reads back as null.
        dest.writeInt(eventType);
        dest.writeByte((byte) (hasPermission ? 1 : 0));
        dest.writeParcelable(baseInfo, flags);
        dest.writeInt(commentNum);
        dest.writeInt(praiseNum);
        dest.writeInt(giftNum);
        dest.writeInt(forwardNum);
        dest.writeInt(listenNum);
        dest.writeString(albumURL);
        dest.writeInt(fromType);
        dest.writeString(albumnURL);
        dest.writeString(singerName);
        dest.writeString(label);
        // Pairs with createStringArrayList in the constructor, which rebuilds the list as an
        // ArrayList.
        dest.writeStringList(opusImgs);
        dest.writeInt(isComment);
        dest.writeByte((byte) (hasPraise ? 1 : 0));
        // Pairs with readList, which uses CommentData's class loader to rebuild each entry.
        dest.writeList(commentList);
        dest.writeInt(songPlayTime);
        dest.writeInt(biType);
        dest.writeParcelable(songClimax, flags);
    }

}
