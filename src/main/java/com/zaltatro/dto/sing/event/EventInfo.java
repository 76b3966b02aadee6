package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsInterface;
import java.util.List;

/**
 * One item of the dynamic (event) feed: its type, time and feed id, the player it is about, the opus with its images and counts, praise/comment/gift numbers and comments, the live or group room it points at, and the type-specific extra.
 */
public class EventInfo implements IKRoomUsers, SongRestrictionsInterface {

    private int eventType;
    private long eventTime;
    private long feedId;
    private PlayerBase eventPlayer;
    private OpusBaseInfo opusBaseInfo;
    private int opusCount;
    private List<String> opusImgs;
    private DynamicExtra extra;
    private int extraType;
    private int praiseNum;
    private boolean hasPraise;
    private int commentNum;
    private int commentListCount;
    private List<CommentData> commentList;
    private boolean hasMoreComment;
    private int isComment;
    private int giftNum;
    private int sendGiftNum;
    private List<PlayerBase> sendGiftPlayer;
    private String forwardDesc;
    private String recommendReason;
    private String albumURL;
    private String playerRemark;
    private int listenNum;
    private int distance;
    private int rankType;
    private String rankText;
    private long roomId;
    private String roomName;
    private String roomImg;
    private String liveSongName;
    private int liveStatus;
    private long liveCreateTime;
    private int liveOnlineCount;
    private KuGroupEventInfo kuGroupEventInfo;
    private List<DynamicObleRexFocus> kRoomFocusList;
    private SongInfo songInfo;
    private boolean allowPK;
    private boolean needHide;
    private String phoneContactNickname;
    private int phoneContactSource;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public PlayerBase getEventPlayer() {
        return eventPlayer;
    }

    /** The item's user, as the status/medal/remark binders read it, is its player (0 / null without one). */
    @Override
    public long getUserId() {
        return eventPlayer == null ? 0 : eventPlayer.getUserId();
    }

    @Override
    public long getOriUserId() {
        return eventPlayer == null ? 0 : eventPlayer.getOriUserId();
    }

    @Override
    public String getUserName() {
        return eventPlayer == null ? null : eventPlayer.getUserName();
    }

    @Override
    public String getUserAvatar() {
        return eventPlayer == null ? null : eventPlayer.getUserAvatar();
    }

    public void setEventPlayer(PlayerBase eventPlayer) {
        this.eventPlayer = eventPlayer;
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public void setOpusBaseInfo(OpusBaseInfo opusBaseInfo) {
        this.opusBaseInfo = opusBaseInfo;
    }

    public int getOpusCount() {
        return opusCount;
    }

    public void setOpusCount(int opusCount) {
        this.opusCount = opusCount;
    }

    public List<String> getOpusImgs() {
        return opusImgs;
    }

    public void setOpusImgs(List<String> opusImgs) {
        this.opusImgs = opusImgs;
    }

    public DynamicExtra getExtra() {
        return extra;
    }

    public void setExtra(DynamicExtra extra) {
        this.extra = extra;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentListCount() {
        return commentListCount;
    }

    public void setCommentListCount(int commentListCount) {
        this.commentListCount = commentListCount;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }

    public boolean isHasMoreComment() {
        return hasMoreComment;
    }

    public void setHasMoreComment(boolean hasMoreComment) {
        this.hasMoreComment = hasMoreComment;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getSendGiftNum() {
        return sendGiftNum;
    }

    public void setSendGiftNum(int sendGiftNum) {
        this.sendGiftNum = sendGiftNum;
    }

    public void setSendGiftPlayer(List<PlayerBase> sendGiftPlayer) {
        this.sendGiftPlayer = sendGiftPlayer;
    }

    public String getForwardDesc() {
        return forwardDesc;
    }

    public void setForwardDesc(String forwardDesc) {
        this.forwardDesc = forwardDesc;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public String getPlayerRemark() {
        return playerRemark;
    }

    public void setPlayerRemark(String playerRemark) {
        this.playerRemark = playerRemark;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public String getRankText() {
        return rankText;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public String getLiveSongName() {
        return liveSongName;
    }

    public void setLiveSongName(String liveSongName) {
        this.liveSongName = liveSongName;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public long getLiveCreateTime() {
        return liveCreateTime;
    }

    public void setLiveCreateTime(long liveCreateTime) {
        this.liveCreateTime = liveCreateTime;
    }

    public int getLiveOnlineCount() {
        return liveOnlineCount;
    }

    public void setLiveOnlineCount(int liveOnlineCount) {
        this.liveOnlineCount = liveOnlineCount;
    }

    public KuGroupEventInfo getKuGroupEventInfo() {
        return kuGroupEventInfo;
    }

    public void setKuGroupEventInfo(KuGroupEventInfo kuGroupEventInfo) {
        this.kuGroupEventInfo = kuGroupEventInfo;
    }

    public List<DynamicObleRexFocus> getkRoomFocusList() {
        return kRoomFocusList;
    }

    public void setkRoomFocusList(List<DynamicObleRexFocus> kRoomFocusList) {
        this.kRoomFocusList = kRoomFocusList;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public boolean isAllowPK() {
        return allowPK;
    }

    public void setAllowPK(boolean allowPK) {
        this.allowPK = allowPK;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public String getPhoneContactNickname() {
        return phoneContactNickname;
    }

    public void setPhoneContactNickname(String phoneContactNickname) {
        this.phoneContactNickname = phoneContactNickname;
    }

    public int getPhoneContactSource() {
        return phoneContactSource;
    }

    public void setPhoneContactSource(int phoneContactSource) {
        this.phoneContactSource = phoneContactSource;
    }

    /** The id of the event's opus's song (else of its song); 0 when neither is attached. */
    @Override
    public int getSongId() {
        return opusBaseInfo != null ? opusBaseInfo.getSongId() : songInfo != null ? songInfo.getSongId() : 0;
    }

    /** The mid of the event's opus's song (else of its song); empty when neither is attached. */
    @Override
    public String getQMSongMid() {
        return opusBaseInfo != null ? opusBaseInfo.getQmSongMid() : songInfo != null ? songInfo.getQmSongMid() : "";
    }
}
