/*
 * Models one entry of a nearby feed, combining plain fields for counts, room, live-stream and
 * ranking data with an OpusBaseInfo that describes the underlying opus. Its overridden getters
 * answer the superclass and the two interfaces by reading from opusBaseInfo, and return 0 or ""
 * when that object or its player is absent. getOriUserId and getUserId choose among several
 * possible players in a fixed order. Each field has a plain getter and setter, and the fields are
 * the only state.
 */
package com.zaltatro.dto.sing.nearby;

import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsInterface;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import ktvopus.KtvOpusSource;

import java.util.List;

public class NearbyDynamicEntity extends KtvOpusSource implements IKRoomUsers, SongRestrictionsInterface {

    private String insertTime;
    private int isTop;
    private int commentNum;
    private int praiseNum;
    private boolean hasPraise;
    private long eventtime;
    private String roomName;//房间名
    private String roomImg;
    /**
     * Read by getUserId, where the value 108 turns on a fallback to the player in extra's video
     * info.
     */
    private int eventType;
    private String albumURL;//专辑图片
    /**
     * Source for every overridden id, name, avatar, hash and song getter below; while it is null
     * those getters return 0 or "".
     */
    private OpusBaseInfo opusBaseInfo;
    private long roomId;//房间号
    private long feedId;
    private String playerRemark;
    private int listenNum;//作品听唱数
    private int isEssence;
    private int liveListenNum;//直播间听唱数
    private int opusCount;
    private int rankType;
    private String rankText;
    /**
     * Gift senders and the gift count are set independently, and nothing here keeps sendGiftNum
     * equal to the list's size.
     */
    private List<PlayerBase> sendGiftPlayer;
    private int sendGiftNum;
    private int distance;
    /**
     * Only getUserId reads this field, and only when eventType is 108.
     */
    private DynamicExtra extra;
    private String recommendReason;//推荐语
    private List<String> opusImgs;
    private boolean allowPK;
    /**
     * Held separately from the opus's players; none of the overridden user getters consult it.
     */
    private PlayerBase livePlayer;
    private String liveSongName;
    private int liveStatus;//直播间状态
    private long liveCreateTime;//直播开始时间

    /**
     * Not consulted by getSongId or getQMSongMid, which read opusBaseInfo instead.
     */
    private SongInfo songInfo;

    public String getAlbumURL() {
        return albumURL;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getDistance() {
        return distance;
    }

    public int getEventType() {
        return eventType;
    }

    public long getEventtime() {
        return eventtime;
    }

    public DynamicExtra getExtra() {
        return extra;
    }

    public long getFeedId() {
        return feedId;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getListenNum() {
        return listenNum;
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public int getOpusCount() {
        return opusCount;
    }

    public List<String> getOpusImgs() {
        return opusImgs;
    }

    public String getPlayerRemark() {
        return playerRemark;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getRankText() {
        return rankText;
    }

    public int getRankType() {
        return rankType;
    }

    public int getSendGiftNum() {
        return sendGiftNum;
    }

    public List<PlayerBase> getSendGiftPlayer() {
        return sendGiftPlayer;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventtime(long eventtime) {
        this.eventtime = eventtime;
    }

    public void setExtra(DynamicExtra extra) {
        this.extra = extra;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public void setOpusBaseInfo(OpusBaseInfo opusBaseInfo) {
        this.opusBaseInfo = opusBaseInfo;
    }

    public void setOpusCount(int opusCount) {
        this.opusCount = opusCount;
    }

    public void setOpusImgs(List<String> opusImgs) {
        this.opusImgs = opusImgs;
    }

    public void setPlayerRemark(String playerRemark) {
        this.playerRemark = playerRemark;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setSendGiftNum(int sendGiftNum) {
        this.sendGiftNum = sendGiftNum;
    }

    public void setSendGiftPlayer(List<PlayerBase> sendGiftPlayer) {
        this.sendGiftPlayer = sendGiftPlayer;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getLiveListenNum() {
        return liveListenNum;
    }

    public void setLiveListenNum(int liveListenNum) {
        this.liveListenNum = liveListenNum;
    }

    @Override
    public long getOriUserId() {
        // The players are tried in priority order: chorus player, then inviter, then the opus's
        // own player. For example, an opus with both a chorus player and a player yields the
        // chorus player's id, and one with none of the three yields 0.
        if (opusBaseInfo != null && opusBaseInfo.getChorusPlayer() != null) { // 点唱的大家唱
            return opusBaseInfo.getChorusPlayer().getPlayerId();
        }
        if (opusBaseInfo != null && opusBaseInfo.getInviterPlayer() != null) {
            return opusBaseInfo.getInviterPlayer().getPlayerId();
        }
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getPlayerId();
        }
        return 0;
    }

    @Override
    public int getSongId() {
        // Without opusBaseInfo there is no song to report, so 0 is returned.
        if (opusBaseInfo != null)
            return opusBaseInfo.getSongId();
        return 0;
    }

    @Override
    public long getUserId() {
        // Unlike getOriUserId, this takes only the opus's own player and ignores any chorus player
        // or inviter.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getPlayerId();
        }

        // This is reached only when no opus player is available. For example, with opusBaseInfo
        // null, eventType 108 and a video player present, the video author's id is returned; with
        // any other eventType the result is 0.
        if (eventType == 108 && extra != null && extra.getPbVideoInfo() != null && extra.getPbVideoInfo().getPlayer() != null) {//事件类型108时取extra中视频信息的作者
            return extra.getPbVideoInfo().getPlayer().getPlayerId();
        }

        return 0;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomImg() {
        return roomImg;
    }

    @Override
    public String getUserAvatar() {
        // The avatar comes from the opus player alone, with no eventType 108 fallback. An entry
        // answered by the video branch of getUserId therefore still gets "" here.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getHeadImg();
        }

        return "";
    }

    @Override
    public String getUserName() {
        // Mirrors getUserAvatar: only the opus player supplies the nickname, otherwise "".
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getNickname();
        }

        return "";
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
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

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public String getQMSongMid() {
        // Returns "" rather than null when there is no opus, so callers can read it directly.
        if (opusBaseInfo != null)
            return opusBaseInfo.getQmSongMid();
        return "";
    }

    public boolean isAllowPK() {
        return allowPK;
    }

    public void setAllowPK(boolean allowPK) {
        this.allowPK = allowPK;
    }

    public PlayerBase getLivePlayer() {
        return livePlayer;
    }

    public void setLivePlayer(PlayerBase livePlayer) {
        this.livePlayer = livePlayer;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    @Override
    public String getKtvOpusHash() {
        // An empty hash signals a missing opusBaseInfo.
        if (opusBaseInfo != null)
            return opusBaseInfo.getOpusHash();
        return "";
    }

    @Override
    public long getKtvOpusId() {
        // 0 stands for a missing opus.
        if (opusBaseInfo != null)
            return opusBaseInfo.getKtvOpusId();
        return 0;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Same result as the first branch of getUserId, but without its eventType 108 fallback.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getPlayerId();
        }

        return 0;
    }

    @Override
    public String getKtvOpusName() {
        if (opusBaseInfo != null)
            return opusBaseInfo.getOpusName();
        return "";
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        // Same lookup as getUserAvatar.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getHeadImg();
        }

        return "";
    }

    @Override
    public String getKtvOpusAuthorName() {
        // Same lookup as getUserName.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getNickname();
        }

        return "";
    }
}
