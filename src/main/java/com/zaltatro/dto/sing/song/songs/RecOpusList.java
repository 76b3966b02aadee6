/*
 * Carries one page of PBOpusInfo items with an item count, a long cursor and an AuthInfo value,
 * all set and read through bean accessors. Only the list getter adds logic: it never returns null.
 */
package com.zaltatro.dto.sing.song.songs;

import androidx.annotation.IntRange;

import com.zaltatro.dto.sing.opus.PBOpusInfo;

import authinfo.AuthInfo;

import java.util.ArrayList;
import java.util.List;

public class RecOpusList {
    private int count;
    private long cursor;
    private List<PBOpusInfo> opusList;
    private AuthInfo qqAuthInfo;

    public int getCount() {
        return this.count;
    }

    public long getCursor() {
        return this.cursor;
    }

    /**
     * When no list was set, a new empty ArrayList is returned on each call and is not stored.
     * Items added to it are lost, so call setOpusList first to fill this object.
     */
    public List<PBOpusInfo> getOpusList() {
        if (this.opusList == null) {
            return new ArrayList<>();
        }
        return this.opusList;
    }

    public AuthInfo getQqAuthInfo() {
        return this.qqAuthInfo;
    }

    public void setCount(@IntRange(from = 0, to = 2147483647L) int count) {
        this.count = count;
    }

    public void setCursor(@IntRange(from = 0) long cursor) {
        this.cursor = cursor;
    }

    public void setOpusList(List<PBOpusInfo> list) {
        this.opusList = list;
    }

    public void setQqAuthInfo(AuthInfo authInfo) {
        this.qqAuthInfo = authInfo;
    }
}
