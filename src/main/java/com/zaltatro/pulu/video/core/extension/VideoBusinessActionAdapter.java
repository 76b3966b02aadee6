/*
 * Supplies default, mostly do-nothing answers for every VideoBusinessActionHandler call, so a
 * subclass overrides only what it needs. Play requests flow from onPlayRequested through
 * dispatchPlayCheck into checkPlayAllowed. Play-state and seek events flow into trackAction. Both
 * of those end points are empty here. The class holds no fields and keeps no state between calls.
 */
package com.zaltatro.pulu.video.core.extension;

import android.graphics.drawable.Drawable;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fragment.IFitModeProvider;

import java.util.Collections;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class VideoBusinessActionAdapter implements VideoBusinessActionHandler {
    /**
     * Does nothing with the callback here. Because onPlayRequested reaches this method through
     * dispatchPlayCheck, overriding it also changes how play requests are decided.
     */
    @Override
    public void checkPlayAllowed(VideoPageActionHost host, IVideo video, Action1<Boolean> callback) {
    }

    /**
     * Sends trackAction one of two fixed action labels, chosen by the playing flag, so a subclass
     * can record the toggle by overriding trackAction alone.
     */
    @Override
    public void onPlayStateChanged(VideoPageActionHost host, IVideo video, boolean playing) {
        trackAction(host, video, playing ? "暂停" : "播放");
    }

    @Override
    public void onSeekBarDragged(VideoPageActionHost host, IVideo video) {
        trackAction(host, video, "拖动进度条");
    }

    /**
     * Returns the shared no-op provider, whose binders ignore every call and answer false to both
     * of their queries.
     */
    @Override
    public VideoSupplementUiProvider getSupplementUiProvider() {
        return VideoSupplementUiProvider.EMPTY;
    }

    /**
     * The double-tap event is dropped, and the same callback is handed to dispatchPlayCheck.
     */
    @Override
    public void onPlayRequested(VideoPageActionHost host, IVideo video, gesture.DoubleTapEvent event, Action1<Boolean> callback) {
        dispatchPlayCheck(host, video, callback);
    }

    /**
     * Defaults: auto-play and landscape lock report true, while interaction lock, player release
     * and supplement UI report false, whatever the host.
     */
    @Override
    public boolean isAutoPlayEnabled(VideoPageActionHost host) {
        return true;
    }

    @Override
    public boolean isInteractionLocked(VideoPageActionHost host) {
        return false;
    }

    @Override
    public boolean isLandscapeLocked(VideoPageActionHost host) {
        return true;
    }

    @Override
    public boolean isPlayerReleased(VideoPageActionHost host) {
        return false;
    }

    @Override
    public boolean canShowSupplementUi(VideoPageActionHost host) {
        return false;
    }

    @Override
    public void onVideoBound(VideoPageActionHost host, IVideo video) {

    }

    @Override
    public void onVideoStarted(VideoPageActionHost host, IVideo video) {

    }

    @Override
    public void onVideoShown(VideoPageActionHost host, IVideo video) {

    }

    @Override
    public void onVideoCompleted(VideoPageActionHost host, IVideo video) {

    }

    @Override
    public void onVideoProgressUpdated(VideoPageActionHost host, IVideo video, int positionMs) {

    }

    @Override
    public void onVideoQualityChanged(VideoPageActionHost host, IVideo video, int quality) {

    }

    @Override
    public void onVideoHidden(VideoPageActionHost host, IVideo video) {

    }

    @Override
    public void onVideoReleased(VideoPageActionHost host, IVideo video) {
    }

    @Override
    public void onVideoUpdated(IVideo video) {

    }

    /**
     * Only the fallback runs, and only when it is non-null. onLiked is never invoked by this
     * default.
     */
    @Override
    public void onVideoActionConfirmed(VideoPageActionHost host, IVideo video, Action1<String> onLiked, Action0 onFallback) {
        if (onFallback != null) {
            onFallback.call();
        }
    }

    @Override
    public void onVideoPaused(VideoPageActionHost host, IVideo video) {
    }

    @Override
    public void onVideoIdsRemoved(VideoPageActionHost host, List<Long> removedIds) {

    }

    @Override
    public void onPlaybackReported(VideoPageActionHost host, IVideo video, long duration, String eventUrl, long position, String source) {

    }

    /**
     * Returns the shared immutable empty list whatever ids come in, so callers cannot add to the
     * result. Keeping any ids requires an override.
     */
    @Override
    public List<Long> filterVideoIds(VideoPageActionHost host, List<Long> videoIds) {
        return Collections.emptyList();
    }

    @Override
    public void onVideoLikeChanged(VideoPageActionHost host, IVideo video, boolean liked) {

    }

    @Override
    public void addExtraInfoObserver(VideoPageActionHost host, VideoExtraInfoObserver observer) {

    }

    @Override
    public void removeExtraInfoObserver(VideoPageActionHost host, VideoExtraInfoObserver observer) {

    }

    @Override
    public void onVideoExtraDataChanged(VideoPageActionHost host, IVideo video, Object data) {

    }

    /**
     * Returns the shared EMPTY store, whose getFollowStatus always yields null.
     */
    @Override
    public VideoFollowStatusStore getFollowStatusStore(VideoPageActionHost host) {
        return VideoFollowStatusStore.EMPTY;
    }

    /**
     * Returns null, so callers get no cover drawable unless a subclass overrides this.
     */
    @Override
    public Drawable createCoverDrawable(VideoPageActionHost host, IVideo video, int width, int height, int fitMode, IFitModeProvider backgroundProvider) {
        return null;
    }

    /**
     * Public hook between onPlayRequested and checkPlayAllowed. Overriding it can wrap or replace
     * the check for play requests without touching checkPlayAllowed itself.
     */
    public void dispatchPlayCheck(VideoPageActionHost host, IVideo video, Action1<Boolean> callback) {
        checkPlayAllowed(host, video, callback);
    }

    /**
     * Receives the labels from onPlayStateChanged and onSeekBarDragged. It is empty here, so
     * nothing is recorded unless it is overridden.
     */
    public void trackAction(VideoPageActionHost host, IVideo video, String action) {

    }
}
