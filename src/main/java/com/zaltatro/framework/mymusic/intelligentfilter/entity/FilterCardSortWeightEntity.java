/*
 * Gson-serializable record pairing a card key with accumulated play and click totals;
 * IntelligentFilterSortCache finds entries by key, adds amounts to these totals and stores the
 * whole list as JSON.
 */
package com.zaltatro.framework.mymusic.intelligentfilter.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * 智能分类-智能筛选的排序权重
 */
public class FilterCardSortWeightEntity implements PtcBaseEntity {
    /**
     * Matched by exact equality in findEntity; the constructor's name argument is stored here.
     */
    public String key;
    public long playCount;
    public long clickCount;

    public FilterCardSortWeightEntity() {

    }

    public FilterCardSortWeightEntity(String name, long playCount, long clickCount) {
        this.key = name;
        this.playCount = playCount;
        this.clickCount = clickCount;
    }

    @Override
    public String toString() {
        return "FilterCardSortWeightEntity{" +
                "name='" + key + '\'' +
                ", playCount=" + playCount +
                ", clickCount=" + clickCount +
                '}';
    }
}
