package com.zaltatro.framework.database;

import android.text.TextUtils;

/**
 * One searched keyword of the search history table: the keyword, its index, when it was searched
 * and when its notice was shown. Two entries are equal when their keywords are, so a keyword is
 * found in a SearchHistoryList whatever its index.
 */
public class SearchHistoryEntity {
    private String name;
    private int index;
    private long searchTime;
    private long noticeTime;

    public SearchHistoryEntity() {
    }

    public SearchHistoryEntity(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistoryEntity)) {
            return false;
        }
        return TextUtils.equals(name, ((SearchHistoryEntity) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
