/*
 * Hosts an SVPlayerViewPro surface inside a FrameLayout and drives a KGSVPlayer to play one media
 * path, optionally bounded by a start and end offset, while forwarding the player's numeric state
 * codes to an OnStateListener. Most methods first consult SwordProxy: when SwordSwitches.switches3
 * is non-null and the proxy reports isSupported, the method returns at once (with the proxy's
 * result if it has one) and the body is skipped. Data flows from setDataSource, which stores the
 * path and offsets, makes this view the player's state listener and loads; the player then calls
 * onStateChange, which seeks to the start offset, autostarts, and posts updateProgressRunnable to
 * enforce the end offset. A static SvPlayMemerAdapter keeps a shared list of attached views so a
 * play-control askStop reaches each of them; views join on attach and leave on detach, when they
 * are also released.
 */
package com.zaltatro.shortvideo.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.shortvideo.helper.SvPlayerConfigHelper;
import com.zaltatro.common.playcontrol.PlayControlProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMemberProvider;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import player.control.PlayControlMemberAdapter;
import resids.ColorRes2;

/**
 * Acts both as the player's state callback (onStateChange) and as a PlayControlProtocol
 * participant, so one object receives playback states and external stop requests.
 */
public class MaterialPlayerView extends FrameLayout implements ISVPlayer.OnDemoPlayStateListener, PlayControlProtocol {

    /**
     * Notified from updateProgressRunnable when the playback position has reached mEndOffset,
     * after the view has already seeked back to the start offset.
     */
    private OnEndPointTriggerListener onEndPointTriggerListener;

    /**
     * Play-control member shared by every MaterialPlayerView; it wraps the protocol given to its
     * constructor and exposes itself through IPlayControlMemberProvider.
     */
    static class SvPlayMemerAdapter extends PlayControlMemberAdapter implements IPlayControlMemberProvider {
        /**
         * Static, so one list serves all views; add and remove are synchronized on the adapter,
         * and the askStop loop locks mControlMember, so when the adapter is mControlMember all
         * three share one monitor and the loop never sees the list change mid-iteration.
         */
        static final List<PlayControlProtocol> list = Collections.synchronizedList(new ArrayList<>());

        /**
         * Returns the static mControlMember rather than this instance, unless the proxy supplies
         * another member.
         */
        public IPlayControlMember queryPlayControlMember() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308610581613085L);
                if (result.isSupported) {
                    return (IPlayControlMember) result.result;
                }
            }
            return mControlMember;
        }

        /**
         * Registers itself with PlayControlHelper right after the base adapter stores the
         * protocol; for mControlMember this runs once, during the static initializer.
         */
        public SvPlayMemerAdapter(PlayControlProtocol t) {
            super(t);
            PlayControlHelper.updateMember(this);
        }

        public synchronized void add(PlayControlProtocol t) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(t, this, 308593401743897L).isSupported) {
                return;
            }
            // The contains check keeps each view in the list at most once, so a repeated attach
            // does not make askStop reach the same view twice.
            if (!list.contains(t)) {
                list.add(t);
            }
        }

        public synchronized void remove(PlayControlProtocol t) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(t, this, 308597696711194L).isSupported) {
                return;
            }
            // Removing a view that was never added leaves the list unchanged.
            list.remove(t);
        }

        @Override
        public String myMark() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308601991678491L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Uses this object's toString() as its mark, which pardon compares against.
            return this.toString();
        }

        @Override
        public boolean pardon(String markTag) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(markTag, this, 308606286645788L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // A tag equal to this member's own mark is always pardoned; TextUtils.equals also
            // treats two nulls as equal, and any other tag falls through to the base adapter's
            // rule.
            if (TextUtils.equals(markTag, myMark())) {
                return true;
            }
            return super.pardon(markTag);
        }
    }

    /**
     * The wrapped protocol: askStop fans the request out to every registered view, while
     * askResumeVolume and askPauseVolume do nothing past the proxy check.
     */
    public static final SvPlayMemerAdapter mControlMember = new SvPlayMemerAdapter(new PlayControlProtocol() {
        @Override
        public void askResumeVolume() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308365768473628L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void askStop() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308357178539034L);
                if (result.isSupported) {
                    return;
                }
            }
            // Locks the same object that add and remove synchronize on, so views attaching or
            // detaching wait until every registered view has been asked to stop.
            synchronized (MaterialPlayerView.mControlMember) {
                for (PlayControlProtocol p : SvPlayMemerAdapter.list) {
                    p.askStop();
                }
            }
        }

        @Override
        public void askPauseVolume() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308361473506331L);
                if (result.isSupported) {
                }
            }
        }
    });

    /**
     * Only stored here; the four-argument setDataSource hands it to the player, and release clears
     * it.
     */
    public void setOnPlayErrorListener(ISVPlayer.OnDemoPlayErrorListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 308219739583514L).isSupported) {
            return;
        }
        this.mPlayErrorListener = listener;
    }

    public void setOnEndPointTriggerListener(OnEndPointTriggerListener onEndPointTriggerListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onEndPointTriggerListener, this, 308262689256988L).isSupported) {
            return;
        }
        this.onEndPointTriggerListener = onEndPointTriggerListener;
    }

    /**
     * Every method here does nothing beyond the proxy check, so callers subclass it to react to
     * window visibility, attach and detach.
     */
    public static class VisibilityChangedCallback implements IWindowStateListener {
        public void VisibilityChanged(boolean visible) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(visible, this, 308425898016794L).isSupported) {
            }
        }

        public void onAttachedToWindow() {
        }

        public void onDetachedFromWindow() {
        }
    }

    /**
     * No-op implementation of IStateListener; each method only runs the proxy check, so callers
     * override just the events they need.
     */
    public static class OnStateListener implements IStateListener {
        @Override
        public void startLoading() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308309933897759L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void firstRender() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308305638930462L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void loadedSucceed() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308314228865560L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void loadedFailed() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308327113767451L);
                if (result.isSupported) {
                }
            }

        }

        @Override
        public void onCompletion() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308318523832857L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void release() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308322818800154L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void askStop() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308331408734748L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void onSeekComplete() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308352883571737L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void onStartPlay() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308344293636639L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void onStartPause() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308348588604440L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void onBuffer() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308335703702045L);
                if (result.isSupported) {
                }
            }
        }

        @Override
        public void onBufferEnd() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 308339998669342L);
                if (result.isSupported) {
                }
            }
        }
    }

    public interface OnEndPointTriggerListener {
        void onEndPointTriggered();
    }

    public interface IWindowStateListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    /**
     * Events raised from onStateChange, plus release and askStop, which are raised from this
     * view's own release and askStop.
     */
    public interface IStateListener {
        void startLoading();

        void firstRender();

        void loadedSucceed();

        void loadedFailed();

        void onCompletion();

        void release();

        void askStop();

        void onSeekComplete();

        void onStartPlay();

        void onStartPause();

        void onBuffer();

        void onBufferEnd();
    }

    private String TAG = "MaterialPlayerView";

    /**
     * Created once in initPlayerView around svPlayerView; the null checks elsewhere cover the
     * proxy path that skips initialization.
     */
    private KGSVPlayer player;
    private SVPlayerView svPlayerView;
    /**
     * Null means nothing is loaded; release uses it to decide whether there is anything to tear
     * down.
     */
    private String mPath;
    /**
     * Position passed to seekTo once loading succeeds and on every resetToFirst;
     * updateProgressRunnable also clamps positions below it up to it.
     */
    private int mStartOffset;
    /**
     * -1 means no end limit; any other value makes updateProgressRunnable jump back once the
     * position reaches it.
     */
    private int mEndOffset = -1;
    /**
     * When true, state 3 starts the player directly after the optional seek.
     */
    private boolean autoPlay = true;
    private OnStateListener listener;
    private ISVPlayer.OnDemoPlayErrorListener mPlayErrorListener;
    private boolean enableMusicAskStop = true;
    /**
     * Set on completion (state 7) and cleared by start and setDataSourceThenAuto; while true,
     * state 9 no longer posts progress checks.
     */
    private boolean isCompletion;
    private boolean isPlayOnce;
    /**
     * When false, resetToFirst does nothing, so completion and the end offset no longer seek back.
     */
    private boolean isRepeatPlay = true;

    /**
     * Empty after a load failure and after release; isAttachParent compares against it.
     */
    private String mVideoId = "";

    private VisibilityChangedCallback mVisibilityChangedCallback;

    /**
     * Must be set before the three-argument setDataSource to install
     * MaterialPlayerAutoReleaseHelper; release removes the texture listener only while it is still
     * true.
     */
    private boolean releaseWhenSurfaceDestroyed;

    public MaterialPlayerView(@NonNull Context context) {
        super(context);
        initPlayerView(context);
    }

    public MaterialPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayerView(context);
    }

    public MaterialPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayerView(context);
    }

    /**
     * Builds the view hierarchy once per constructor: background, the SVPlayerViewPro child, and a
     * player bound to that child. The starting volume of -5 is not above setVolume's > -5
     * threshold, so construction never registers the play-control member.
     */
    private void initPlayerView(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 308052235856411L).isSupported) {
            return;
        }
        setBackgroundResource(ColorRes2.playerBackground);
        svPlayerView = new SVPlayerViewPro(context);
        addView(svPlayerView);
        player = new KGSVPlayer(svPlayerView);
        player.setVolume(-5);
    }

    public void registerVisibilityChangedCallback(VisibilityChangedCallback callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callback, this, 308082300627994L).isSupported) {
            return;
        }
        mVisibilityChangedCallback = callback;
    }

    public void setReleaseWhenSurfaceDestroyed(boolean releaseWhenSurfaceDestroyed) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(releaseWhenSurfaceDestroyed, this, 308103775464479L).isSupported) {
            return;
        }
        this.releaseWhenSurfaceDestroyed = releaseWhenSurfaceDestroyed;
    }

    public void setModuleId(int moduleId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(moduleId, this, 308056530823708L).isSupported) {
            return;
        }
        if (player != null) {
            player.setModuleId(moduleId);
        }
    }

    /**
     * Order matters: the player is enabled and pointed at this view's onStateChange before
     * loading, so the load's states reach this view; the alive flag is cleared and only start or
     * setIsAlive sets it again. Unlike the four-argument overload, this one does not hand
     * mPlayErrorListener to the player.
     */
    public void setDataSource(String path, int startOffset, int endOffset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(path, startOffset, endOffset, this, 308142430171160L).isSupported) {
            return;
        }
        mPath = path;
        mStartOffset = startOffset;
        mEndOffset = endOffset;
        player.setIsEnable(true);
        player.setOnDemoPlayStateListener(this);
        player.setIsAlive(false);
        if (releaseWhenSurfaceDestroyed) {
            svPlayerView.setSurfaceTextureListener(new MaterialPlayerAutoReleaseHelper(this));
        }
        loadDataSource();
    }

    /**
     * Clears the completion flag and sets hard decoding before the load, so the load uses that
     * decode choice and state 9 can post progress checks again.
     */
    public void setDataSourceThenAuto(String path, int startOffset, int endOffset, boolean foreceHardDecode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(path, startOffset, endOffset, foreceHardDecode, this, 308138135203359L).isSupported) {
            return;
        }
        isCompletion = false;
        player.setForceHardDecode(foreceHardDecode);
        setDataSource(path, startOffset, endOffset);
    }

    /**
     * Becomes true after the first sizing call, so later calls resize the layout params only when
     * forceUpdate is set.
     */
    boolean isInitSize = false;

    /**
     * Delegates with forceUpdate false, which in turn delegates with zero fill-mode offsets.
     */
    public void setContainerDimen(@IntRange(from = 0L) int fitMode, @IntRange(from = 0L) int containerWidth, @IntRange(from = 0L) int containerHeight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(fitMode, containerWidth, containerHeight, this, 308116660366874L).isSupported) {
            return;
        }
        setContainerDimen(fitMode, containerWidth, containerHeight, false);
    }

    public void setContainerDimen(@IntRange(from = 0L) int fitMode,
                                  @IntRange(from = 0L) int containerWidth,
                                  @IntRange(from = 0L) int containerHeight,
                                  boolean forceUpdate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(fitMode, containerWidth, containerHeight, forceUpdate, this, 308120955334171L).isSupported) {
            return;
        }
        setContainerDimen(fitMode, 0.0F, 0.0F, containerWidth, containerHeight, forceUpdate);
    }

    /**
     * Layout params are set only on the first call or when forced, but the surface always receives
     * the new dimensions. For example, calling (1, 720, 1280) then (1, 1080, 1920) leaves this
     * view 720x1280 while svPlayerView is told 1080x1920.
     */
    public void setContainerDimen(@IntRange(from = 0L) int fitMode,
                                  @FloatRange(from = -3.4028234663852886E38d) float fillModeDiffX,
                                  @FloatRange(from = -3.4028234663852886E38d) float fillModeDiffY,
                                  @IntRange(from = 0L) int containerWidth, @IntRange(from = 0L) int containerHeight,
                                  boolean forceUpdate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy6Arg(fitMode, fillModeDiffX, fillModeDiffY, containerWidth, containerHeight, forceUpdate, this, 308125250301468L).isSupported) {
            return;
        }
        if (!isInitSize || forceUpdate) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // getLayoutParams is null until the view has params; isInitSize is still set below, so
            // a later call without forceUpdate will not resize it either.
            if (params != null) {
                params.width = containerWidth;
                params.height = containerHeight;
                this.setLayoutParams(params);
            }
            isInitSize = true;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, ": setContainerDimen , fitMode= " + fitMode + " , containerWidth= " + containerWidth + " , containerHeight= " + containerHeight + " , fillModeDiffX= " + fillModeDiffX + " , fillModeDiffY= " + fillModeDiffY);
        }
        svPlayerView.setContainerDimen(fitMode, fillModeDiffX, fillModeDiffY, containerWidth, containerHeight);
    }

    public void setFitMode(int fitMode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fitMode, this, 308129545268765L).isSupported) {
            return;
        }
        svPlayerView.setFitMode(fitMode);
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash, this, 308060825791005L).isSupported) {
            return;
        }
        if (player != null) {
            player.setHash(hash);
        }
    }

    /**
     * Synchronized so two loads from different threads do not interleave setData and
     * loadDataSource; with no path it does nothing.
     */
    private synchronized void loadDataSource() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308146725138457L).isSupported) {
            return;
        }
        if (mPath == null) {
            return;
        }
        player.setData(mPath);
        player.loadDataSource();
    }

    /**
     * Same setup as the three-argument overload, but it also attaches the error listener, passes
     * the hardware-decode flag to setData, loads inline instead of through loadDataSource, and
     * never installs the auto-release helper.
     */
    public void setDataSource(String path, int startOffset, int endOffset, boolean useHardWareDecode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(path, startOffset, endOffset, useHardWareDecode, this, 308133840236062L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, " setDataSource_path=" + path + "; useHardWareDecode=" + useHardWareDecode
                + ", supportHardware=" + SvPlayerConfigHelper.getInstance().isHardwareAllowed());
        mPath = path;
        mStartOffset = startOffset;
        mEndOffset = endOffset;
        player.setIsEnable(true);
        player.setOnDemoPlayStateListener(this);
        player.setOnDemoPlayErrorListener(mPlayErrorListener);
        player.setIsAlive(false);
        if (mPath == null) {
            return;
        }
        player.setData(mPath, useHardWareDecode);
        player.loadDataSource();
    }

    public void setIsAlive(boolean b) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(b, this, 308155315073051L).isSupported) {
            return;
        }
        if (player != null) {
            player.setIsAlive(b);
        }
    }

    /**
     * Runs without the proxy check; joining the shared list lets play-control askStop reach this
     * view while it is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mVisibilityChangedCallback != null) {
            mVisibilityChangedCallback.onAttachedToWindow();
        }
        mControlMember.add(this);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(visibility, this, 308078005660697L).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (mVisibilityChangedCallback != null) {
            mVisibilityChangedCallback.VisibilityChanged(visibility == VISIBLE);
        }
    }

    /**
     * Releases the player before detaching, then leaves the shared list so askStop no longer
     * reaches this view.
     */
    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
        if (mVisibilityChangedCallback != null) {
            mVisibilityChangedCallback.onDetachedFromWindow();
        }
        mControlMember.remove(this);
    }

    public void setOnBufferListener(ISVPlayer.OnBufferListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 308224034550811L).isSupported) {
            return;
        }
        if (player != null) {
            player.setOnBufferListener(listener);
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getVideoHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308228329518108L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public int getVideoWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308241214419999L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public void setPlaybackSpeed(@FloatRange(from = 0.0) float speed) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(speed, this, 308232624485405L).isSupported) {
            return;
        }
        if (svPlayerView != null) {
            svPlayerView.setPlaybackSpeed(speed);
        }
    }

    public SVPlayerView getSVPlayerView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308108070432280L);
            if (result.isSupported) {
                return (SVPlayerView) result.result;
            }
        }
        return svPlayerView;
    }

    public void setOnStateListener(OnStateListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 308215444616217L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    /**
     * Checks the position once per post; state 5 and each state 9 while playing post it again. The
     * clamp affects only the comparison: with start 2000 and end 8000, a position of 8100 seeks
     * back to 2000 and fires the end-point listener, while a position of 500 is read as 2000 and
     * triggers nothing.
     */
    Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = player != null ? (int) player.getCurPlayPosition() : 0;
            if (pos < mStartOffset) {
                pos = mStartOffset;
            }
            if (mEndOffset != -1 && pos >= mEndOffset) {
                resetToFirst();
                if (onEndPointTriggerListener != null) {
                    onEndPointTriggerListener.onEndPointTriggered();
                }
            }
        }
    };

    /**
     * Only IllegalStateException from the player is caught and printed; other exceptions reach the
     * caller.
     */
    public void seekTo(int rate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rate, this, 308198264746525L).isSupported) {
            return;
        }
        if (player != null) {
            try {
                player.seekTo(rate);
                DebugLog.logDebugPair(TAG, " seekTo " + rate);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volumes above -5 register mControlMember with PlayControlHelper before the volume is
     * applied; setVolume(0) registers it, setVolume(-5) does not, and the player gets the value
     * either way.
     */
    public void setVolume(int volume) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(volume, this, 308073710693400L).isSupported) {
            return;
        }
        if (player != null) {
            if (volume > -5) {
                PlayControlHelper.registerMember(mControlMember);
            }
            player.setVolume(volume);
        }
    }


    public void setAutoPlay(boolean autoPlay) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(autoPlay, this, 308159610040348L).isSupported) {
            return;
        }
        this.autoPlay = autoPlay;
    }

    /**
     * The completion flag is cleared even when the call returns early because playback is already
     * running; the alive flag is set before start.
     */
    public void start() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308151020105754L).isSupported) {
            return;
        }
        isCompletion = false;
        try {
            if (player == null || isPlaying()) {
                return;
            }
            player.setIsAlive(true);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the alive flag before pausing; exceptions are printed and not rethrown.
     */
    public void pause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308185379844634L).isSupported) {
            return;
        }
        try {
            if (player != null) {
                player.setIsAlive(false);
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308181084877337L).isSupported) {
            return;
        }
        try {
            if (player != null) {
                player.setIsAlive(false);
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while querying the player yields false.
     */
    public boolean isPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308168199974942L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports the player's isPausing state; exceptions also yield false.
     */
    public boolean isPause() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308189674811931L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return player != null && player.isPausing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPlayOnce(boolean isPlayOnce) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isPlayOnce, this, 308069415725599L).isSupported) {
            return;
        }
        this.isPlayOnce = isPlayOnce;
    }

    public void setReleaseSurfaceAfterStop(boolean isReleaseSurfaceAfterStop) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isReleaseSurfaceAfterStop, this, 308065120758302L).isSupported) {
            return;
        }
        if (player != null) {
            player.setReleaseSurfaceAfterStop(isReleaseSurfaceAfterStop);
        }
    }


    /**
     * Every path returns false unless the proxy answers. With no OnStateListener set it returns
     * before the switch, so the seek, autostart, progress posts and stop on failure are skipped as
     * well.
     */
    @Override
    public boolean onStateChange(int state) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(state, this, 308202559713822L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("onStateChange  --> " + state + "  obj:" + this);
        }
        if (listener == null) {
            return false;
        }
        switch (state) {
            case 1:
                // State 1 with an empty path is ignored; otherwise startLoading fires only when
                // MediaDownload reports the path is not cached.
                if (TextUtils.isEmpty(mPath)) {
                    return false;
                }
                if (!MediaDownload.getProxy().isCached(mPath)) {
                    if (listener != null) {
                        listener.startLoading();
                    }
                }
                break;
            case 3:
                if (listener != null) {
                    listener.loadedSucceed();
                }
                // State 3 seeks to a non-zero start offset first, then autostarts by calling
                // player.start directly, so the alive flag and isCompletion are not touched here.
                if (mStartOffset != 0) {
                    this.seekTo(mStartOffset);
                }
                if (autoPlay) {
                    player.start();
                }
                break;
            case 10:
                if (listener != null) {
                    listener.onStartPlay();
                }
                break;
            case 11:
                if (listener != null) {
                    listener.onStartPause();
                }
                break;
            case 7:
                // State 7 marks completion before notifying, which stops later state 9 events from
                // posting progress checks.
                isCompletion = true;
                if (listener != null) {
                    listener.onCompletion();
                }
                // 取消进度检查任务，并回到起始位置
                removeCallbacks(updateProgressRunnable);
                resetToFirst();
                break;
            case 4:
                // State 4 clears the video id so isAttachParent stops matching it, then stops the
                // player.
                mVideoId = "";
                if (listener != null) {
                    listener.loadedFailed();
                }
                stop();
                break;
            case 12:
                if (listener != null) {
                    listener.onBuffer();
                }
                break;
            case 13:
                if (listener != null) {
                    listener.onBufferEnd();
                }
                break;
            case 5:
                if (listener != null) {
                    listener.firstRender();
                }
                // State 5 posts one progress check after the first frame.
                post(updateProgressRunnable);
                break;
            case 8:
                if (listener != null) {
                    listener.onSeekComplete();
                }
                break;
            case 9:
                // State 9 posts a progress check only while playing and not completed.
                if (isPlaying() && !isCompletion) {
                    post(updateProgressRunnable);
                    break;
                }
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Reads the position from the player, while getPlayPositionMs reads it from the surface view.
     */
    public long getCurPlayPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308090890562588L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (player == null) {
            return 0;
        }
        return player.getCurPlayPosition();
    }

    public long getPlayDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308095185529885L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (svPlayerView != null) {
            return svPlayerView.getPlayDurationMs();
        }
        return 0;
    }

    /**
     * When the view's play state is 5 it returns the full duration instead of the current
     * position.
     */
    public long getPlayPositionMs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308099480497182L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (svPlayerView != null) {
            if (svPlayerView.getPlayState() == 5) {
                return svPlayerView.getPlayDurationMs();
            }
            return svPlayerView.getPlayPositionMs();
        }
        return 0;
    }

    /**
     * True only for view play states 1 through 3 inclusive.
     */
    public boolean isUsing() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308172494942239L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.find.next.is.using", svPlayerView != null ? svPlayerView.getPlayState() + "" : "null");
        }
        if (svPlayerView != null && (svPlayerView.getPlayState() >= 1 && svPlayerView.getPlayState() <= 3)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the player's isNeedReload field; false when there is no player.
     */
    public boolean isNeedReload() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308236919452702L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return player != null && player.isNeedReload;
    }

    /**
     * True for any view play state of 2 or higher.
     */
    public boolean isPrepared() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308176789910040L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.find.next.is.using", svPlayerView != null ? svPlayerView.getPlayState() + "" : "null");
        }
        if (svPlayerView != null && (svPlayerView.getPlayState() >= 2)) {
            return true;
        }
        return false;
    }

    /**
     * The listener hears release even when nothing is loaded; with a null path the method stops
     * there, so a second release only notifies again. Otherwise it stops the player, hides the
     * view and drops both listeners, so setOnStateListener and setOnPlayErrorListener must be
     * called again before the next load.
     */
    public void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308086595595291L).isSupported) {
            return;
        }
        if (listener != null) {
            listener.release();
        }
        if (mPath == null) {
            return;
        }
        mPath = null;
        mVideoId = "";
        if (player != null) {
            player.stop();
        }
        setVisibility(INVISIBLE);
        listener = null;
        if (player != null) {
            player.setOnDemoPlayErrorListener(null);
        }
        mPlayErrorListener = null;
        if (releaseWhenSurfaceDestroyed) {
            svPlayerView.setSurfaceTextureListener(null);
        }
    }

    /**
     * 回到起始偏移位置
     */
    public void resetToFirst() {
        // Seeks to mStartOffset only while repeat play is enabled; otherwise the position is left
        // where it is.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308193969779228L).isSupported) {
            return;
        }
        if (isRepeatPlay) {
            DebugLog.logDebugPair(TAG, " resetToFirst ");
            seekTo(mStartOffset);
        }
    }

    public void setVideoId(String videoId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(videoId, this, 308206854681119L).isSupported) {
            return;
        }
        mVideoId = videoId;
    }


    public String getVideoId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308211149648920L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mVideoId;
    }

    /**
     * Matches through TextUtils.equals, so a null id never matches the empty id left after release
     * or failure.
     */
    public boolean isAttachParent(String id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 308112365399577L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return TextUtils.equals(mVideoId, id);
    }

    public void setRepeatPlay(boolean isRepeatPlay) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isRepeatPlay, this, 308245509387800L).isSupported) {
            return;
        }
        this.isRepeatPlay = isRepeatPlay;
    }

    public void enableMusicAskStop(boolean enableMusicAskStop) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enableMusicAskStop, this, 308163905007645L).isSupported) {
            return;
        }
        this.enableMusicAskStop = enableMusicAskStop;
    }

    /**
     * The player is paused only when enableMusicAskStop is true, but the state listener is told
     * about the stop request in every case.
     */
    @Override
    public void askStop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308249804355097L).isSupported) {
            return;
        }
        if (player != null && enableMusicAskStop) {
            player.pause();
        }
        if (listener != null) {
            listener.askStop();
        }
    }

    /**
     * Does nothing past the proxy check.
     */
    @Override
    public void askResumeVolume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308258394289691L).isSupported) {
            return;
        }
    }

    /**
     * Likewise does nothing past the proxy check.
     */
    @Override
    public void askPauseVolume() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 308254099322394L).isSupported) {
        }
    }
}
