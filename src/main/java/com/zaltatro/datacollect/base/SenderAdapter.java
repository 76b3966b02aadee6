package com.zaltatro.datacollect.base;

import com.zaltatro.datacollect.base.cache.CacheRecord;

import java.util.List;

/**
 * Builds the batch a channel's Sender sends from cached records.
 */
public interface SenderAdapter<T> {
    T toBatch(List<CacheRecord> entities);
}
