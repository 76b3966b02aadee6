/*
 * Carries one recommended opus for display: its listen, praise, comment and gift counts, a praise
 * flag, a contribution flag, the remaining ticket count and an album image URL, all as plain
 * mutable fields. It extends KtvOpusSource and answers that type's opus and author queries by
 * reading through the nested OpusBaseInfo and its player rather than keeping its own copies. Those
 * answers therefore change whenever setOpusBaseInfo is called. Until opusBaseInfo is set, every
 * overridden getter returns 0 or null.
 */
package com.zaltatro.dto.sing.ads;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

import ktvopus.KtvOpusSource;

public class ContributeRecommendOpus extends KtvOpusSource {
    /**
     * adsOpusId is stored on its own; getKtvOpusId never reads it and takes its id from
     * opusBaseInfo instead, so the two ids can differ.
     */
    private long adsOpusId;
    private long recommendTime;
    private OpusBaseInfo opusBaseInfo;
    /**
     * sendGiftNum and giftNum are independent fields; no accessor derives one from the other or
     * keeps them in step.
     */
    private int sendGiftNum;

    private int listenNum;
    private int praiseNum;
    private boolean hasPraise;
    private int commentNum;
    private int giftNum;
    private CommentParam commentParam;

    private int remainTicketNum;
    /**
     * The field and its getter share the name isContributed; the setter assigns without this
     * because its parameter is named contributed.
     */
    private boolean isContributed;

    private String albumURL;

    public long getAdsOpusId() {
        return adsOpusId;
    }

    public void setAdsOpusId(long adsOpusId) {
        this.adsOpusId = adsOpusId;
    }


    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }


    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public CommentParam getCommentParam() {
        return commentParam;
    }

    public void setCommentParam(CommentParam commentParam) {
        this.commentParam = commentParam;
    }

    public boolean isContributed() {
        return isContributed;
    }

    public void setContributed(boolean contributed) {
        isContributed = contributed;
    }


    public int getRemainTicketNum() {
        return remainTicketNum;
    }

    public void setRemainTicketNum(int remainTicketNum) {
        this.remainTicketNum = remainTicketNum;
    }


    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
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

    public long getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public void setOpusBaseInfo(OpusBaseInfo opusBaseInfo) {
        this.opusBaseInfo = opusBaseInfo;
    }


    public int getSendGiftNum() {
        return sendGiftNum;
    }

    public void setSendGiftNum(int sendGiftNum) {
        this.sendGiftNum = sendGiftNum;
    }



    @Override
    public long getKtvOpusId() {
        // A null opusBaseInfo yields 0, the same value an opus whose real id is 0 would give.
        if (opusBaseInfo != null) {
            return opusBaseInfo.getKtvOpusId();
        }
        return 0;
    }

    @Override
    public String getKtvOpusHash() {
        // Null here means either no opusBaseInfo at all or a null hash inside it.
        if (opusBaseInfo != null) {
            return opusBaseInfo.getKtvOpusHash();
        }
        return null;
    }

    @Override
    public String getKtvOpusName() {
        if (opusBaseInfo != null) {
            return opusBaseInfo.getKtvOpusName();
        }
        return null;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Author data needs both opusBaseInfo and its player. If either is null the id falls back
        // to 0. getPlayer is called again after the check rather than cached.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getPlayerId();
        }
        return 0;
    }

    @Override
    public String getKtvOpusAuthorName() {
        // Same two-step null check as getKtvOpusAuthorId, falling back to null instead of 0.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getNickname();
        }
        return null;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        // Same two-step null check; a missing opus or player gives a null head image URL.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getHeadImg();
        }
        return null;
    }


}
