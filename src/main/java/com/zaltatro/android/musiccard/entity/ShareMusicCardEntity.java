/*
 * Holds the data for one share card item: song, singer, cover and QR code URLs, listen count and
 * the card template. The type value also serves as the list item type for a multi-type adapter.
 */
package com.zaltatro.android.musiccard.entity;

import androidx.annotation.IntRange;

import app.musiccard.CardLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class ShareMusicCardEntity implements PtcBaseEntity, MultiItemEntity {
    /**
     * Named item type values 0 to 3. setType accepts any non-negative int, so these are the named
     * values and not a checked range.
     */
    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 1;
    public static final int TYPE_3 = 2;
    public static final int TYPE_4 = 3;

    private int listenCount;
    private String coverUrl;
    private String songName;
    private String singerName;
    private String qrCodeUrl;
    private int type;
    private CardLayout modelData;

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns the same field as getType, so the card type also decides which adapter view type
     * this item gets.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getListenCount() {
        return listenCount;
    }

    public CardLayout getModelData() {
        return modelData;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    public int getType() {
        return type;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setListenCount(@IntRange(from = Integer.MIN_VALUE) int listenCount) {
        this.listenCount = listenCount;
    }

    public void setModelData(CardLayout modelData) {
        this.modelData = modelData;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setType(@IntRange(from = 0) int type) {
        this.type = type;
    }
}
