/*
 * Holds two separate lists of restriction settings, one of SongRestrictionsConfig entries and one
 * of QmRestrictionConfig entries. The setters store the given lists as they are, and either list
 * may stay null.
 */
package com.zaltatro.dto.sing.song.songs;

import java.util.List;

import restriction.QmRestrictionConfig;

public class SongRestrictionsConfigList {
    private List<SongRestrictionsConfig> list;
    private List<QmRestrictionConfig> qmList;

    public List<SongRestrictionsConfig> getList() {
        return list;
    }

    public void setList(List<SongRestrictionsConfig> list) {
        this.list = list;
    }

    public List<QmRestrictionConfig> getQmList() {
        return qmList;
    }

    public void setQmList(List<QmRestrictionConfig> qmList) {
        this.qmList = qmList;
    }
}
