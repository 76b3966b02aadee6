/*
 * Pairs the cached records of one send with the encoded entities built from them, so the sender
 * can delete exactly those records after a successful upload.
 */
package com.zaltatro.datacollect.starlink;

import com.zaltatro.datacollect.base.cache.CacheRecord;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;

import java.util.ArrayList;
import java.util.List;

public class StarlinkBatch {
    List<CacheRecord> cacheEntries;
    ArrayList<CsccEntity> cscEntities;


    public StarlinkBatch(List<CacheRecord> cacheEntries, ArrayList<CsccEntity> cscEntities) {
        this.cacheEntries = cacheEntries;
        this.cscEntities = cscEntities;
    }
}
