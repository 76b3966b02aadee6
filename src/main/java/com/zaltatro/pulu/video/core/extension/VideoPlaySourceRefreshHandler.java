/*
 * Refreshes a video's play source, delivering a TypedEntry through onRefreshed or signalling
 * failure through onFailed.
 */
package com.zaltatro.pulu.video.core.extension;

import com.zaltatro.pulu.video.bean.IVideo;

import java.io.Serializable;

import model2.TypedEntry;
import rx.functions.Action0;
import rx.functions.Action1;

public interface VideoPlaySourceRefreshHandler extends Serializable {
    void refreshPlaySource(VideoPageActionHost host, IVideo video, Action1<TypedEntry> onRefreshed, Action0 onFailed);
}
