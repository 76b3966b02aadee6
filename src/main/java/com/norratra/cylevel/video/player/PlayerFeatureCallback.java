/*
 * Function that carries a video request's context and timing values. When it is invoked with the
 * loaded data, it passes everything to the feature's static openOrderedVideosEntry and returns
 * that method's result.
 */
package com.norratra.cylevel.video.player;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import app.cylevel.video.VideoByMvIdsRequest;
import app.cylevel.video.VideoPageBiContext;

public final class PlayerFeatureCallback implements Function1 {
    public final CylevelVideoPlayerFeatureImpl feature;
    public final Map params;
    public final long startTime;
    public final long endTime;
    public final long duration;
    public final VideoByMvIdsRequest requestInfo;
    public final VideoPageBiContext responseInfo;

    public PlayerFeatureCallback(CylevelVideoPlayerFeatureImpl feature, Map params, long startTime, long endTime, long duration, VideoByMvIdsRequest requestInfo, VideoPageBiContext responseInfo) {
        this.feature = feature;
        this.params = params;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.requestInfo = requestInfo;
        this.responseInfo = responseInfo;
    }

    @Override
    public final Object invoke(Object data) {
        // The argument is cast to List, so invoke must receive a List or null.
        return CylevelVideoPlayerFeatureImpl.openOrderedVideosEntry(feature, params, startTime, endTime, duration, requestInfo, responseInfo, (List) data);
    }
}
