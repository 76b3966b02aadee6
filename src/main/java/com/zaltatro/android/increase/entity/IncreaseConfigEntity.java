/*
 * Wraps the comment settings in a TimestampedItem so that the whole config carries a last-update
 * time, which toString prints through getLastUpdateTime. cleanLocalCommentData forwards to the
 * inner entity's cleanLocalData. Its null check matters because the setter accepts null.
 */
package com.zaltatro.android.increase.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import cache.timed.TimestampedItem;

public class IncreaseConfigEntity extends TimestampedItem implements PtcBaseEntity {


    private IncreaseCommentEntity increaseCommentEntity = new IncreaseCommentEntity();

    public void cleanLocalCommentData() {
        if (increaseCommentEntity != null) {
            increaseCommentEntity.cleanLocalData();
        }
    }

    public IncreaseCommentEntity getIncreaseCommentEntity() {
        return increaseCommentEntity;
    }

    public void setIncreaseCommentEntity(IncreaseCommentEntity increaseCommentEntity) {
        this.increaseCommentEntity = increaseCommentEntity;
    }

    @Override
    public String toString() {
        return "IncreaseConfigEntity{" +
                "lastUpdateTime=" + getLastUpdateTime() +
                ", increaseCommentEntity=" + increaseCommentEntity +
                '}';
    }
}
