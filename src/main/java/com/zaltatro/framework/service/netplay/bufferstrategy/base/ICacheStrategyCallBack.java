/*
 * Contract for a cache strategy's host: three getters expose buffered length, play position and
 * the caching flag, and three on-methods receive cache state changes, ready byte ranges and
 * completion for a stream.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy.base;

import com.zaltatro.framework.service.entity.KGTalleRel;

import app.download6.StreamUrlInfo;

public interface ICacheStrategyCallBack {

    void onCacheStateChanged(boolean caching, long timeValue);

    long getBufferedLength();

    boolean isCaching();

    void onCacheRangeReady(StreamUrlInfo info, int code, KGTalleRel wrapper, long start, long end);

    void onCacheComplete(StreamUrlInfo info, KGTalleRel wrapper);

    long getCurrentPosition();
}
