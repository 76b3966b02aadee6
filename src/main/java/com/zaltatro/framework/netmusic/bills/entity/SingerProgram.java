/*
 * Extends SingerAlbum with a rank index, a publish flag, a fallback play count and a list of tags.
 * Tags are set directly through setTags or converted from album detail tags in setDetailTags. The
 * tag getters all read the first entry and fall back to 0 or an empty string when the list is null
 * or empty.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import app.artist.CollectionUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SingerProgram extends SingerAlbum {

    /**
     * Starts at 110 until setRankIndex changes it.
     */
    private int mRankIndex = 110;
    private long sum_ownercount;
    /**
     * Defaults to 1, which isPublish treats as published.
     */
    private int is_publish = 1;
    private List<SingerTag> tags;

    public static class SingerTag {
        public int id;
        public String name;
    }

    public void setSum_ownercount(@IntRange(from = Integer.MIN_VALUE) long sum_ownercount) {
        this.sum_ownercount = sum_ownercount;
    }

    /**
     * Prefers the inherited play count and falls back to sum_ownercount when that count is zero or
     * negative. For example, a parent value of 0 with sum_ownercount 250 returns 250, while a
     * parent value of 40 returns 40.
     */
    public long getPlay_times() {
        long play_times = super.getPlay_times();
        return play_times <= 0 ? sum_ownercount : play_times;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public boolean isPublish() {
        return is_publish == 1;
    }

    public void setTags(List<SingerTag> tags) {
        this.tags = tags;
    }

    public List<SingerTag> getTags() {
        return tags;
    }

    /**
     * Converts each album tag into a SingerTag, parsing tag_id with 0 as the fallback, and
     * replaces the whole list. A null or empty input leaves the current tags untouched rather than
     * clearing them.
     */
    public void setDetailTags(List<AlbumDetailInfo.AlbumBookTag> detailTags) {
        if (CollectionUtils.isNotEmpty(detailTags)) {
            List<SingerTag> tags = new ArrayList<>(detailTags.size());

            for (AlbumDetailInfo.AlbumBookTag tag : detailTags) {
                SingerTag singerTag = new SingerTag();
                singerTag.id = StringUtils2.parseInt(tag.tag_id, 0);
                singerTag.name = tag.tag_name;
                tags.add(singerTag);
            }
            this.tags = tags;
        }
    }

    /**
     * Gives the same result as getFirstTagId.
     */
    public int getTagId() {
        if (getFirstTag() != null) {
            return getFirstTag().id;
        }
        return 0;
    }

    public int getFirstTagId() {
        SingerTag firstTag = getFirstTag();
        if (firstTag != null) {
            return firstTag.id;
        }
        return 0;
    }

    public SingerTag getFirstTag() {
        if (CollectionUtils.isNotEmpty(tags)) {
            return tags.get(0);
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when there is no first tag.
     */
    public String getTagname() {
        if (getFirstTag() != null) {
            return getFirstTag().name;
        }
        return "";
    }

    public void setRankIndex(int index) {
        this.mRankIndex = index;
    }

    public int getRankIndex() {
        return mRankIndex;
    }
}
