/*
 * Mutable bean for one comment that also implements IKRoomUsers, so list code written for room
 * users can read the commenter's id, name and avatar from it. The interface methods at the end
 * read the flat playerId, playerNick and playerHeadimg fields, not the nested player object.
 * Because of this, the flat fields and player can disagree if they are set separately.
 */
package com.zaltatro.dto.sing.opus;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import java.util.List;

/**
 * One comment on an opus or video: id, text, time, status and like count, the commenting player (id, nick, head image, province, VIP and judge levels, honours) and the player it replies to.
 */
public class CommentData implements IKRoomUsers {

    private long commentId;
    private String content;
    private long time;
    private int status;
    private int niceCount;
    private long playerId;
    private String playerNick;
    private String playerHeadimg;
    private String province;
    /**
     * player is a separate PlayerBase reference; nothing here keeps it in step with the flat
     * player fields, and it may be null.
     */
    private PlayerBase player;
    /**
     * replyPlayerBase stays null unless it is set, so code that reads it must allow for that.
     */
    private PlayerBase replyPlayerBase;
    private int musicpackType;
    /**
     * The VIP, svip and judge fields are independent values that default to 0 or null; the class
     * does not derive any one of them from another.
     */
    private int vipType;
    private int yearType;
    private int vipUserType;
    private int vipYearUserType;
    private int svip_level;
    private int svip_score;
    private int judgeLevelId;
    private String judgeLevelName;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show up
     * here; it is null until set.
     */
    private List<PlayerAuthInfo> honorAuthInfolist;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNiceCount() {
        return niceCount;
    }

    public void setNiceCount(int niceCount) {
        this.niceCount = niceCount;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getPlayerNick() {
        return playerNick;
    }

    public void setPlayerNick(String playerNick) {
        this.playerNick = playerNick;
    }

    public String getPlayerHeadimg() {
        return playerHeadimg;
    }

    public void setPlayerHeadimg(String playerHeadimg) {
        this.playerHeadimg = playerHeadimg;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    public PlayerBase getReplyPlayerBase() {
        return replyPlayerBase;
    }

    public void setReplyPlayerBase(PlayerBase replyPlayerBase) {
        this.replyPlayerBase = replyPlayerBase;
    }

    public int getMusicpackType() {
        return musicpackType;
    }

    public void setMusicpackType(int musicpackType) {
        this.musicpackType = musicpackType;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getYearType() {
        return yearType;
    }

    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    public int getVipUserType() {
        return vipUserType;
    }

    public void setVipUserType(int vipUserType) {
        this.vipUserType = vipUserType;
    }

    public int getVipYearUserType() {
        return vipYearUserType;
    }

    public void setVipYearUserType(int vipYearUserType) {
        this.vipYearUserType = vipYearUserType;
    }

    public int getSvip_level() {
        return svip_level;
    }

    public void setSvip_level(int svip_level) {
        this.svip_level = svip_level;
    }

    public int getSvip_score() {
        return svip_score;
    }

    public void setSvip_score(int svip_score) {
        this.svip_score = svip_score;
    }

    public int getJudgeLevelId() {
        return judgeLevelId;
    }

    public void setJudgeLevelId(int judgeLevelId) {
        this.judgeLevelId = judgeLevelId;
    }

    public String getJudgeLevelName() {
        return judgeLevelName;
    }

    public void setJudgeLevelName(String judgeLevelName) {
        this.judgeLevelName = judgeLevelName;
    }

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
        return honorAuthInfolist;
    }

    public void setHonorAuthInfolist(List<PlayerAuthInfo> honorAuthInfolist) {
        this.honorAuthInfolist = honorAuthInfolist;
    }

    /** The commenting player, as a room user (for the remark shown in place of the nick). */
    @Override
    public long getUserId() {
        // Returns the flat playerId field, not a value from player, so a comment built with only
        // player set reports 0.
        return playerId;
    }

    @Override
    public long getOriUserId() {
        // Always returns 0, because the class has no field for an original user id; callers
        // comparing it get 0 for every comment.
        return 0;
    }

    @Override
    public String getUserName() {
        // Comes from playerNick, so it is null when the nick was never set, even if player is set.
        return playerNick;
    }

    @Override
    public String getUserAvatar() {
        // Returns playerHeadimg as the avatar, which is null when it was never set.
        return playerHeadimg;
    }
}
