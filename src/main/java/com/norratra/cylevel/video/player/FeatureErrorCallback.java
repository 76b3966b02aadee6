/*
 * Rx action that carries the context of a video-details request and forwards any error it receives
 * to the feature's static error reporter. Every context field is captured at construction and
 * passed through unchanged along with the error.
 */
package com.norratra.cylevel.video.player;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import app.cylevel.video.VideoByMvIdsRequest;
import app.cylevel.video.VideoPageBiContext;

public final class FeatureErrorCallback implements Action1 {
    public final long startTime;
    public final List itemList;
    public final long offset;
    public final long limit;
    public final CylevelVideoPlayerFeatureImpl feature;
    public final VideoByMvIdsRequest requestInfo;
    public final Map params;
    public final VideoPageBiContext responseInfo;

    public FeatureErrorCallback(long startTime, List itemList, long offset, long limit, CylevelVideoPlayerFeatureImpl feature, VideoByMvIdsRequest requestInfo, Map params, VideoPageBiContext responseInfo) {
        this.startTime = startTime;
        this.itemList = itemList;
        this.offset = offset;
        this.limit = limit;
        this.feature = feature;
        this.requestInfo = requestInfo;
        this.params = params;
        this.responseInfo = responseInfo;
    }

    @Override
    public final void call(Object error) {
        // The received object is cast to Throwable, so this action must only be called with a
        // Throwable or null.
        CylevelVideoPlayerFeatureImpl.reportMvDetailsError(startTime, itemList, offset, limit, feature, requestInfo, params, responseInfo, (Throwable) error);
    }
}
