/*
 * Holds one work for a home or zone listing: public count, flag and rank fields plus a baseInfo
 * object holding the work's core data. It extends KtvOpusSource and implements
 * SongRestrictionsInterface. Its overridden getters take the work's hash, id, name, duration and
 * song ids from baseInfo, and author fields from baseInfo's player. They fall back to "" or 0 when
 * baseInfo or the player is missing instead of throwing. The fields are public, so they can be set
 * directly as well as through the setters.
 */
package com.zaltatro.dto.sing.opus;

import ktvopus.KtvOpusSource;

import com.zaltatro.ktv.android.song.helper.SongRestrictionsInterface;
import com.zaltatro.ktv.singtogether.CCSingTogetherInfoEntity;

public class ZoneHomeOpusInfo extends KtvOpusSource implements SongRestrictionsInterface {
    /**
     * Kept private, unlike the other fields, so it can only be read and set through its accessors.
     */
    private CCSingTogetherInfoEntity.CCSingTogetherProficiency userProficiency;
    public String albumnURL;
    /**
     * 作品基本信息
     */
    public OpusBaseInfo baseInfo;
    /**
     * 是否被推荐到个人空间，已推荐/未推荐
     */
    public int isPrivateOpus;
    /**
     * 作品推荐排序字段 暂空
     */
    public int extField;
    /**
     * 作品被评论总数
     */
    public int commentNum;
    /**
     * 作品被赞总数
     */
    public int praiseNum;
    /**
     * 对登录用户是否点过赞
     */
    public boolean hasPraise;
    /**
     * 作品被收听总数
     */
    public int listenNum;
    /**
     * 作品被送礼总次数
     */
    public int sendGiftNum;
    /**
     * 用户信息的关注数，非作品信息
     */
    public int followNum;
    /**
     * 排行榜上的排名和类型
     */
    public String rankText;
    public int rankType;
    /**
     * Starts at 0 until set, both for new objects and when no value is assigned.
     */
    public int cityCode = 0;

    public ZoneHomeOpusInfo() {
    }


    public String getAlbumnURL() {
        return albumnURL;
    }

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public int getCityCode() {
        return cityCode;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getExtField() {
        return extField;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getIsPrivateOpus() {
        return isPrivateOpus;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        // Both baseInfo and its player must be present; for example, with baseInfo set but no
        // player, this returns "" rather than throwing.
        if (baseInfo != null && baseInfo.getPlayer() != null) {
            return baseInfo.getPlayer().getHeadImg();
        }
        return "";
    }

    @Override
    public long getKtvOpusAuthorId() {
        // 0L is returned as the author id when the player data is missing.
        if (baseInfo != null && baseInfo.getPlayer() != null) {
            return baseInfo.getPlayer().getPlayerId();
        }
        return 0L;
    }

    @Override
    public String getKtvOpusAuthorName() {
        if (baseInfo != null && baseInfo.getPlayer() != null) {
            return baseInfo.getPlayer().getNickname();
        }
        return "";
    }

    @Override
    public String getKtvOpusHash() {
        // The "" fallback covers only a missing baseInfo; otherwise the hash comes straight from
        // baseInfo with no null check here.
        if (baseInfo != null) {
            return baseInfo.getOpusHash();
        }
        return "";
    }

    @Override
    public long getKtvOpusId() {
        // Same guard as the hash: the id comes from baseInfo, or 0L if it is absent.
        if (baseInfo != null) {
            return baseInfo.getKtvOpusId();
        }
        return 0L;
    }

    @Override
    public String getKtvOpusName() {
        if (baseInfo != null) {
            return baseInfo.getOpusName();
        }
        return "";
    }

    public int getListenNum() {
        return listenNum;
    }

    @Override
    public int getOpusTime() {
        // Returns the duration from baseInfo, or 0 when there is none.
        return baseInfo != null ? baseInfo.getOpusTime() : 0;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    @Override
    public String getQMSongMid() {
        // Returns baseInfo's value unchanged, or "" only when baseInfo is null.
        if (baseInfo != null) {
            return baseInfo.getQmSongMid();
        }
        return "";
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

    @Override
    public int getSongId() {
        // The song id falls back to 0 when baseInfo is null.
        if (baseInfo != null) {
            return baseInfo.getSongId();
        }
        return 0;
    }

    public CCSingTogetherInfoEntity.CCSingTogetherProficiency getUserProficiency() {
        return userProficiency;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setAlbumnURL(String albumnURL) {
        this.albumnURL = albumnURL;
    }

    public void setBaseInfo(OpusBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setExtField(int extField) {
        this.extField = extField;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setIsPrivateOpus(int isPrivateOpus) {
        this.isPrivateOpus = isPrivateOpus;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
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

    public void setUserProficiency(CCSingTogetherInfoEntity.CCSingTogetherProficiency userProficiency) {
        this.userProficiency = userProficiency;
    }
}
