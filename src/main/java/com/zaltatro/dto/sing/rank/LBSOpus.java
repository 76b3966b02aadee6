/*
 * Describes one sung opus: its identity, song, room, status flags, author and related players,
 * counts and cover images. It serves three contracts at once: as a KtvOpusSource it exposes id,
 * name, hash and author through the getKtvOpus methods, as a SongRestrictionsInterface it reports
 * the song id, and as an IKRoomUsers it reports the author as a room user. Author and user values
 * both come from the single playerBase field, so setting it changes both views together. The
 * remaining members are plain accessors.
 */
package com.zaltatro.dto.sing.rank;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsInterface;

import ktvopus.KtvOpusSource;

import java.util.List;

public class LBSOpus extends KtvOpusSource implements SongRestrictionsInterface, IKRoomUsers {

    /**
     * Returned by both getOpusId and getKtvOpusId, so the two ids never differ.
     */
    private long opusId;

    private int songId;

    private String liveSongName;

    private String opusName;

    private int opusType;

    private String opusHash;

    private int listenNum;

    /**
     * Kept as a string rather than a number; getScore hands it back unparsed.
     */
    private String score;

    private long inviterId;

    private int allowChorusType;

    private String consumeInfo;

    private PlayerBase chorusPlayer;

    private int opusDelStatus;

    private int activityStatus;

    private long roomId;

    private int eventType;

    private PlayerBase inviterPlayer;

    private long createTime;

    private int liveStatus;

    private int isSnippet;

    private String roomName;

    private int distance;

    /**
     * Author of the opus; every author and user accessor below reads it and falls back to 0 or an
     * empty string when it is null.
     */
    private PlayerBase playerBase;

    private int opusTime;

    private List<PlayerBase> praisePlayer;


    private int hotNum;

    private String opusDesc;

    private String tangOwner;

    /**
     * Gson reads this key into the field as written; unannotated private fields take their key
     * from the field name under Gson's default naming, so renaming one changes the JSON it
     * accepts.
     */
    @SerializedName("selfCover")
    public String selfCover;

    @SerializedName("coverImgUrl")
    public String coverImgUrl;

    public long getOpusId() {
        return opusId;
    }

    @Override
    public int getSongId() {
        return songId;
    }

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    /**
     * Same field as getOpusName.
     */
    @Override
    public String getKtvOpusName() {
        return opusName;
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // With no playerBase the author id is 0, matching getUserId.
        return playerBase == null ? 0 : playerBase.getPlayerId();
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        return playerBase == null ? "" : playerBase.getHeadImg();
    }

    /**
     * No original user is tracked here, so this is always 0.
     */
    @Override
    public long getOriUserId() {
        return 0;
    }

    @Override
    public String getKtvOpusAuthorName() {
        return playerBase == null ? "" : playerBase.getNickname();
    }

    /**
     * Always returns an empty string, whatever the opus holds.
     */
    @Override
    public String getQMSongMid() {
        return "";
    }

    @Override
    public int getOpusTime() {
        return opusTime;
    }

    public String getOpusName() {
        return opusName;
    }

    public int getOpusType() {
        return opusType;
    }

    public int getListenNum() {
        return listenNum;
    }

    public String getScore() {
        return score;
    }

    public long getInviterId() {
        return inviterId;
    }

    public int getAllowChorusType() {
        return allowChorusType;
    }

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public int getOpusDelStatus() {
        return opusDelStatus;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getEventType() {
        return eventType;
    }

    public PlayerBase getInviterPlayer() {
        return inviterPlayer;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getIsSnippet() {
        return isSnippet;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getDistance() {
        return distance;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public int getHotNum() {
        return hotNum;
    }

    /**
     * Returns an empty string instead of null so callers can use the text without a null check;
     * the other string getters return the raw field.
     */
    public String getOpusDesc() {
        return opusDesc == null ? "" : opusDesc;
    }

    public String getTangOwner() {
        return tangOwner;
    }

    /**
     * Same value as getKtvOpusAuthorId: the author is also the room user for IKRoomUsers.
     */
    @Override
    public long getUserId() {
        return playerBase == null ? 0 : playerBase.getPlayerId();
    }

    @Override
    public String getUserName() {
        return playerBase == null ? "" : playerBase.getNickname();
    }

    /**
     * Same value as getKtvOpusAuthorHeadUrl, empty when playerBase is null.
     */
    @Override
    public String getUserAvatar() {
        return playerBase == null ? "" : playerBase.getHeadImg();
    }

    public List<PlayerBase> getPraisePlayer() {
        return praisePlayer;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public String getLiveSongName() {
        return liveSongName;
    }

    public String getConsumeInfo() {
        return consumeInfo;
    }

    /**
     * Changes the value seen through getOpusId and getKtvOpusId alike.
     */
    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setLiveSongName(String liveSongName) {
        this.liveSongName = liveSongName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public void setAllowChorusType(int allowChorusType) {
        this.allowChorusType = allowChorusType;
    }

    public void setConsumeInfo(String consumeInfo) {
        this.consumeInfo = consumeInfo;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    public void setOpusDelStatus(int opusDelStatus) {
        this.opusDelStatus = opusDelStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setInviterPlayer(PlayerBase inviterPlayer) {
        this.inviterPlayer = inviterPlayer;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setIsSnippet(int isSnippet) {
        this.isSnippet = isSnippet;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Replacing or clearing the author updates every author and user getter at once, since none of
     * them cache the value.
     */
    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public void setOpusTime(int opusTime) {
        this.opusTime = opusTime;
    }

    public void setOpusDesc(String opusDesc) {
        this.opusDesc = opusDesc;
    }

    public void setTangOwner(String tangOwner) {
        this.tangOwner = tangOwner;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPraisePlayer.
     */
    public void setPraisePlayer(List<PlayerBase> praisePlayer) {
        this.praisePlayer = praisePlayer;
    }

}
