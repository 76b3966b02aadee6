/*
 * Declares the queries and callbacks through which a video page hands business decisions to
 * pluggable code. These cover gating playback, filtering and removing video ids, lifecycle and
 * progress events, likes, extra-info observers, and supplying supplement UI, follow state and
 * cover drawables. Most methods take the page host, which exposes its context and fragment. The
 * handler and its nested observer extend Serializable, so implementations and the objects they
 * hold must be serializable too.
 */
package com.zaltatro.pulu.video.core.extension;

import android.graphics.drawable.Drawable;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fragment.IFitModeProvider;

import java.io.Serializable;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public interface VideoBusinessActionHandler extends Serializable {
    boolean isAutoPlayEnabled(VideoPageActionHost host);

    /**
     * Takes candidate ids and returns the ids to use. The adapter's default ignores the input and
     * returns an empty list.
     */
    List<Long> filterVideoIds(VideoPageActionHost host, List<Long> videoIds);

    boolean isInteractionLocked(VideoPageActionHost host);

    boolean isLandscapeLocked(VideoPageActionHost host);

    boolean isPlayerReleased(VideoPageActionHost host);

    boolean canShowSupplementUi(VideoPageActionHost host);

    /**
     * Answers asynchronously through the Boolean callback instead of a return value.
     * VideoBusinessActionAdapter routes onPlayRequested into this method.
     */
    void checkPlayAllowed(VideoPageActionHost host, IVideo video, Action1<Boolean> callback);

    void onPlayRequested(VideoPageActionHost host, IVideo video, gesture.DoubleTapEvent doubleTapEvent, Action1<Boolean> callback);

    void onVideoBound(VideoPageActionHost host, IVideo video);

    void onPlayStateChanged(VideoPageActionHost host, IVideo video, boolean playing);

    void onSeekBarDragged(VideoPageActionHost host, IVideo video);

    void onVideoStarted(VideoPageActionHost host, IVideo video);

    void onVideoShown(VideoPageActionHost host, IVideo video);

    void onVideoPaused(VideoPageActionHost host, IVideo video);

    void onVideoCompleted(VideoPageActionHost host, IVideo video);

    void onVideoProgressUpdated(VideoPageActionHost host, IVideo video, int positionMs);

    void onVideoQualityChanged(VideoPageActionHost host, IVideo video, int quality);

    void onVideoHidden(VideoPageActionHost host, IVideo video);

    void onVideoReleased(VideoPageActionHost host, IVideo video);

    void onVideoUpdated(IVideo video);

    /**
     * Offers two continuations: onLiked, which takes a String, and onFallback, which takes no
     * arguments. An implementation chooses which one to run.
     */
    void onVideoActionConfirmed(VideoPageActionHost host, IVideo video, Action1<String> onLiked, Action0 onFallback);

    void onVideoLikeChanged(VideoPageActionHost host, IVideo video, boolean liked);

    /**
     * Registers an observer that is called back through onExtraInfoLoaded with a list of video
     * ids. removeExtraInfoObserver takes the same host and observer pair.
     */
    void addExtraInfoObserver(VideoPageActionHost host, VideoExtraInfoObserver observer);

    void removeExtraInfoObserver(VideoPageActionHost host, VideoExtraInfoObserver observer);

    void onVideoExtraDataChanged(VideoPageActionHost host, IVideo video, Object data);

    void onVideoIdsRemoved(VideoPageActionHost host, List<Long> removedIds);

    void onPlaybackReported(VideoPageActionHost host, IVideo video, long duration, String eventUrl, long position, String source);

    VideoSupplementUiProvider getSupplementUiProvider();

    VideoFollowStatusStore getFollowStatusStore(VideoPageActionHost host);

    /**
     * Callers must handle a null result, which is what the adapter default returns.
     */
    Drawable createCoverDrawable(VideoPageActionHost host, IVideo video, int width, int height, int fitMode, IFitModeProvider backgroundProvider);

    interface VideoExtraInfoObserver extends Serializable {
        void onExtraInfoLoaded(List<Long> videoIds);
    }
}
