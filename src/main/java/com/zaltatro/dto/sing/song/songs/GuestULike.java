/*
 * Represents a recommended opus entry with display text, an album image URL and a source type. It
 * answers the KtvOpusSource opus getters from a nested OpusBaseInfo.
 */
package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

import ktvopus.KtvOpusSource;

public class GuestULike extends KtvOpusSource {

    private String showContent;
    private String albumURL;
    /**
     * The source of all six overridden opus values, so setBaseInfo changes every one of their
     * answers at once.
     */
    private OpusBaseInfo baseInfo;
    private int fromType;

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(OpusBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Override
    public long getKtvOpusId() {
        // Each opus override delegates to baseInfo when it is set. Without it, the ids fall back
        // to 0 and the text values to "" instead of throwing. Values from baseInfo pass through
        // unchanged.
        if (baseInfo != null) {
            return baseInfo.getKtvOpusId();
        }
        return 0;
    }

    @Override
    public String getKtvOpusName() {
        if (baseInfo != null) {
            return baseInfo.getKtvOpusName();
        }
        return "";
    }

    @Override
    public String getKtvOpusHash() {
        if (baseInfo != null) {
            return baseInfo.getKtvOpusHash();
        }
        return "";
    }

    @Override
    public long getKtvOpusAuthorId() {
        if (baseInfo != null) {
            return baseInfo.getKtvOpusAuthorId();
        }
        return 0;
    }

    @Override
    public String getKtvOpusAuthorName() {
        if (baseInfo != null) {
            return baseInfo.getKtvOpusAuthorName();
        }
        return "";
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        if (baseInfo != null) {
            return baseInfo.getKtvOpusAuthorHeadUrl();
        }
        return "";
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
