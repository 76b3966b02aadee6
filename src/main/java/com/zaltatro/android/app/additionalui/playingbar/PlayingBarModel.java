/*
 * Connects a playing bar view to playback broadcasts, timers and cover art loading, and sends each
 * result back to the view on the main thread. A local broadcast receiver turns play-state and
 * metadata actions into bar callbacks. A main-looper handler applies progress, refresh and time
 * updates. A worker runs delayed checks, background events and cover file work. Cover images come
 * from Glide targets, or from a square cover built by IPlayerFeature for the current mix id. Each
 * path checks again that the result still belongs to the current track before the bar sees it.
 * Every helper holds the model only through a WeakReference, so queued work is dropped once the
 * model is collected.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.playbar.PlayingBarBackgroundEvent;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.lyric.LyricController;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.player.api.IPlayerFeature;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.priribex.playback.PriribexPlayState;
import service.ServiceLocator;
import app.mediasession.CylevelSongInfoHelper;
import app.radio.playback.PlaybackFacade;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Owns three message paths that all lead back to playingBar: the receiver, the main-thread handler
 * and the worker. The constructor registers the receiver at once, so release() must be called to
 * unregister it.
 */
public class PlayingBarModel {
    private static final Log LOG;
    /**
     * Runs instructions off the main thread. Instruction 1 asks the bar for progress. Instruction
     * 2 sends a not-playing state, which goes back through the main-thread handler. Any other code
     * is ignored.
     */
    static class PlayingBarWorker extends WorkScheduler {
        /**
         * Held weakly so a queued instruction cannot keep a discarded model, or its bar and
         * context, alive.
         */
        private final WeakReference<PlayingBarModel> modelRef;

        public PlayingBarWorker(String name, PlayingBarModel playingBarModel) {
            super(name);
            modelRef = new WeakReference<>(playingBarModel);
        }

        @Override
        public void handleInstruction(WorkInstruction workInstruction) {
            // When SwordSwitches.switches1 is set and the proxy reports the call as supported, the
            // body is skipped. Every method in this class begins with the same guard.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(workInstruction, this, 66902706566664L).isSupported) {
                return;
            }
            // Returns quietly if the model has already been collected, so late instructions are
            // dropped.
            PlayingBarModel model = modelRef.get();
            if (model == null) {
                return;
            }
            int type = workInstruction.what;
            if (type == 1) {
                model.playingBar.getProgress(true);
            } else if (type == 2) {
                model.sendPlayingState(false);
            }
        }
    }

    /**
     * Bound to the main looper, so every bar update it makes runs on the UI thread, whichever
     * thread posted the message.
     */
    private static class PlayingBarHandler extends SafeHandler {
        private final WeakReference<PlayingBarModel> modelRef;

        public PlayingBarHandler(PlayingBarModel playingBarModel) {
            super(Looper.getMainLooper());
            modelRef = new WeakReference<>(playingBarModel);
        }

        @Override
        public void handleMessage(Message msg) {
            final PlayingBarModel model = modelRef.get();
            if (model == null) {
                return;
            }
            // Codes 1, 4, 8 and 9 are handled. Code 1 carries progress in arg1, code 8 carries a
            // Boolean in obj, and code 9 carries "pos" and "duration" longs in its data bundle.
            // Any other code does nothing.
            switch (msg.what) {
                case 1:
                    model.playingBar.setProgress2(msg.arg1);
                    break;
                case 4:
                    model.playingBar.onResumeStub();
                    break;
                case 8:
                    // Unboxing this cast needs a non-null Boolean, which is what sendPlayingState
                    // always supplies.
                    boolean playing = (Boolean) msg.obj;
                    model.playingBar.onRefreshView(playing);
                    break;
                case 9:
                    BaseBundle bundle = msg.getData();
                    // Without a data bundle, a code-9 message is dropped and no time update
                    // reaches the bar.
                    if (bundle != null) {
                        long pos = bundle.getLong("pos");
                        long duration = bundle.getLong("duration");
                        model.playingBar.onTimeUpdate(pos, duration);
                    }
                    break;
            }
        }
    }

    /**
     * Turns local playback broadcasts into bar callbacks, reaching the model through a weak
     * reference.
     */
    private static class PlaybackStateReceiver extends BroadcastReceiver {
        private final WeakReference<PlayingBarModel> modelRef;

        public PlaybackStateReceiver(PlayingBarModel playingBarModel) {
            modelRef = new WeakReference<>(playingBarModel);
        }

        /**
         * Registers with the app's local broadcast helper for eight playback and lyric actions. It
         * must run once before unregister.
         */
        public void register() {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy0Arg(this, 65884799302155L).isSupported) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.music.playstatechanged");
            filter.addAction("com.zaltatro.android.music.metachanged");
            filter.addAction("com.zaltatro.android.music.playbackend");
            filter.addAction("com.zaltatro.android.music.lyrloadsuccess");
            filter.addAction("com.zaltatro.android.music.lyrstartload");
            filter.addAction("com.zaltatro.android.music.lyrloadfail");
            filter.addAction("com.zaltatro.android.action.playback_service_initialized");
            filter.addAction("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED");
            BroadcastUtils.registerLocalReceiver(this, filter);
        }

        public void unregister() {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy0Arg(this, 65889094269452L).isSupported) {
                return;
            }
            BroadcastUtils.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 65893389236749L).isSupported) {
                return;
            }
            final PlayingBarModel model = modelRef.get();
            if (model == null) {
                return;
            }
            // Only play-state changed, meta changed and playback end lead to any work. The other
            // registered actions pass through the empty branches, or match no branch at all.
            String action = intent.getAction();
            if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                LyricController.getInstance().handleStartRefresh();
                model.playingBar.onRestartStub();
            } else if ("com.zaltatro.android.music.metachanged".equals(action)) {
                // A track change resets the lyric avatar id to 0 and restarts the lyric refresh
                // before the bar is told, so the old track's avatar does not carry over.
                LyrAvatarOperatorClient.setAvatarId(0L);
                LyricController.getInstance().handleStartRefresh();
                model.playingBar.onPlayStubA();
            } else if ("com.zaltatro.android.music.playbackend".equals(action)) {
                model.playingBar.onPauseStub();
            } else if ("com.zaltatro.android.music.lyrstartload".equals(action)) {
                // no-op
            } else if ("com.zaltatro.android.music.lyrloadsuccess".equals(action)) {
                // no-op
            } else if ("action_music_not_prepare".equals(action)) {
                // no-op
            } else if ("com.zaltatro.android.music.lyrloadfail".equals(action)) {
                // no-op
            } else if ("com.zaltatro.android.action.playback_service_initialized".equals(action)) {
                // no-op
            }
        }
    }

    static {
        LOG = LogFactory.getLog(PlayingBarModel.class);
    }

    private Context context;
    private PlaybackStateReceiver receiver;
    private PlayingBarHandler handler;
    private PlayingBarWorker worker;
    private Resources resources;
    private PlayingBar playingBar;

    /**
     * Registers the receiver and creates the handler, the worker and the resources from the app
     * context. The model is usable as soon as this returns. Each instance needs a matching
     * release() call.
     */
    public PlayingBarModel(PlayingBar playingBar, Context context) {
        this.playingBar = playingBar;
        this.context = context;
        this.receiver = new PlaybackStateReceiver(this);
        this.receiver.register();
        this.handler = new PlayingBarHandler(this);
        this.worker = new PlayingBarWorker("PlayingBarModel", this);
        this.resources = AppState.getContext().getResources();
    }

    /**
     * Posts message 8 to the main looper. The bar's onRefreshView therefore always runs on the UI
     * thread, even when this is called from the worker by resetPlayingState.
     */
    public void sendPlayingState(boolean playing) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(playing, this, 65798899954703L).isSupported) {
            return;
        }
        handler.obtainMessage(8, Boolean.valueOf(playing)).sendToTarget();
    }

    /**
     * Any pending message 4 is removed first, so only the latest delay counts. Calls with delays
     * of 500 and then 100 give a single onResumeStub about 100 ms after the second call.
     */
    public void postProgressUpdate(long delay) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(delay, this, 65725885509646L).isSupported) {
            return;
        }
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, delay);
    }

    /**
     * Schedules checkWorkHandler on the worker 10000 ms later. Each call adds another delayed run;
     * earlier ones are not cancelled.
     */
    public void scheduleWorkCheck() {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy0Arg(this, 65807489889801L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RConnector", "checkSupportRunOnWorkHandler 1");
        }
        worker.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkWorkHandler();
            }
        }, 10000L);
    }

    private void checkWorkHandler() {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy0Arg(this, 65816079824395L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RConnector", "checkSupportRunOnWorkHandler 2");
        }
        // Runs on the worker thread, through the Runnable posted by scheduleWorkCheck.
        SystemUtils.checkSupportRunning(context, "workHandler");
    }

    /**
     * Glide target for a network cover. It carries the request's flags, URL key, artist text and
     * mix id, so the result can be checked and cached against the track it was requested for.
     */
    private static class CoverTarget extends SimpleTarget<Bitmap> {
        private WeakReference<PlayingBarModel> modelRef;
        private final boolean primary;
        private final boolean secondary;
        /**
         * Holds the URL that was actually loaded. It is compared with the resized current cover
         * URL and passed on as the path of the cover.
         */
        private String coverKey;
        private String artistText;
        /**
         * 0 when no mix id was known. That turns off the mix check in isCurrentCover and the
         * caching in cacheCover.
         */
        private long mixId;

        public CoverTarget(PlayingBarModel playingBarModel, boolean primary, boolean secondary, String cover, String artistText) {
            this(playingBarModel, primary, secondary, cover, artistText, 0L);
        }

        public CoverTarget(PlayingBarModel playingBarModel, boolean primary, boolean secondary, String cover, String artistText, long mixId) {
            this.modelRef = new WeakReference<>(playingBarModel);
            this.primary = primary;
            this.secondary = secondary;
            this.coverKey = cover;
            this.artistText = artistText;
            this.mixId = mixId;
        }

        @Override
        public void onResourceReady(Bitmap res, GlideAnimation<? super Bitmap> glideAnimation) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(res, glideAnimation, this, 66271346364429L).isSupported) {
                return;
            }
            PlayingBarModel model = modelRef.get();
            if (model == null) {
                return;
            }
            // Drops the image when the track changed while it was loading, so a late image cannot
            // replace the current cover.
            if (!isCurrentCover()) {
                return;
            }
            // A recycled bitmap or one with a null config yields a null drawable. The bar is still
            // called, with success set to true.
            GlideBitmapDrawable drawable = null;
            if (res != null && !res.isRecycled() && res.getConfig() != null) {
                // Makes a mutable copy for the drawable, so the drawable owns its own pixels,
                // separate from the bitmap Glide delivered.
                Bitmap copy = res.copy(res.getConfig(), true);
                drawable = new GlideBitmapDrawable(model.resources, copy);
                // A second copy goes to cacheCover, which takes ownership and recycles it once
                // caching is done or skipped.
                Bitmap cacheBitmap = copyBitmap(res);
                if (cacheBitmap != null) {
                    model.cacheCover(mixId, artistText, coverKey, cacheBitmap);
                }
            }
            model.playingBar.onAlbumLoaded(true, primary, secondary, drawable, res, coverKey, artistText);
        }

        /**
         * Decides whether a finished load still matches the current track. It returns true while
         * playback is available. Otherwise it requires no mix id, or a match with the current
         * wrapper's mix id, and then compares the 200-size resized URL against coverKey.
         */
        private boolean isCurrentCover() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 66279936299023L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (PlaybackServiceUtil.isPlaybackAvailable()) {
                return true;
            }

            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
            // With mixId 0 the comparison is always made. With mixId 42 it is made only if the
            // current wrapper also reports 42; otherwise the method returns false.
            if (mixId <= 0 || (wrapper != null && wrapper.getMixId() == mixId)) {
                final String coverFallback = CylevelSongInfoHelper.getCoverUrlFallback(wrapper);
                if (!TextUtils.isEmpty(coverFallback)) {
                    if (TextUtils.equals(StringUtils2.resizeImageUrl(coverFallback, 200), coverKey)) {
                        return true;
                    }
                    DebugLog.logDebugPair("QUAN", "PlayingBarModel onResourceReady 非当前歌曲封面图!");
                    return false;
                }
                KGSong song = PlaybackServiceUtil.getCurrentSong();
                if (song != null && !TextUtils.isEmpty(song.getCoverUrl())) {
                    if (TextUtils.equals(StringUtils2.resizeImageUrl(song.getCoverUrl(), 200), coverKey)) {
                        return true;
                    }
                    DebugLog.logDebugPair("QUAN", "PlayingBarModel onResourceReady 非当前歌曲封面图!");
                    return false;
                }
                // Reached when neither a fallback URL nor a song cover URL exists. mixId 42 that
                // matched the wrapper passes, while mixId 0 fails because there is nothing to
                // compare.
                return mixId > 0;
            }
            DebugLog.logDebugPair("QUAN", "PlayingBarModel onResourceReady 非当前歌曲封面图!");
            return false;
        }

        /**
         * Returns an immutable copy. If copying throws, for example when memory runs out, it
         * returns null and the caching step is skipped.
         */
        private Bitmap copyBitmap(Bitmap bitmap) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 66275641331726L);
                if (result.isSupported) {
                    return (Bitmap) result.result;
                }
            }
            try {
                return bitmap.copy(bitmap.getConfig(), false);
            } catch (Throwable t) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorFormatted("yyb-avatarChange", t, "copy cover cache bitmap failed");
                }
                return null;
            }
        }

        /**
         * In legacy mode the bar gets a failure at once. Otherwise the square cover for the
         * current wrapper's mix id is tried; with no wrapper, mix id 0 makes setFallbackCover
         * report failure.
         */
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(e, errorDrawable, this, 66284231266824L).isSupported) {
                return;
            }
            PlayingBarModel model = modelRef.get();
            if (model == null) {
                return;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("yyb-avatarChange", "onLoadFailed: " + e.getMessage());
            }
            // Failure here keeps the primary and secondary flags, so the bar can tell which
            // request failed.
            if (PlaybackServiceUtil.isLegacyMode()) {
                model.playingBar.onAlbumLoaded(false, primary, secondary, null, null, "", artistText);
            } else {
                KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                model.setFallbackCover(wrapper != null ? wrapper.getMixId() : 0L, primary, secondary, artistText);
            }
        }
    }

    /**
     * Carries a decoded fallback cover from the worker to the main-thread callback. empty() sets
     * both fields to null.
     */
    private static class CoverResult {
        private final String path;
        private final Bitmap bitmap;

        private CoverResult(String path, Bitmap bitmap) {
            this.path = path;
            this.bitmap = bitmap;
        }

        static CoverResult empty() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 66846871990795L);
                if (result.isSupported) {
                    return (CoverResult) result.result;
                }
            }
            return new CoverResult(null, null);
        }

        static CoverResult of(String path, Bitmap bitmap) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(path, bitmap, null, 66851166958092L);
                if (result.isSupported) {
                    return (CoverResult) result.result;
                }
            }
            return new CoverResult(path, bitmap);
        }

        /**
         * Only a non-null bitmap that has not been recycled counts, so a result that was recycled
         * before delivery is reported as a failure.
         */
        boolean hasBitmap() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 66855461925389L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return bitmap != null && !bitmap.isRecycled();
        }
    }

    /**
     * Used for legacy-mode loads. Each callback passes through only if legacy mode still holds
     * when the load ends, so a result from a mode that has since changed is dropped.
     */
    private static class GuardedCoverTarget extends CoverTarget {
        public GuardedCoverTarget(PlayingBarModel playingBarModel, boolean primary, boolean secondary, String cover, String artistText) {
            super(playingBarModel, primary, secondary, cover, artistText);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(e, errorDrawable, this, 65910569106441L).isSupported) {
                return;
            }
            if (PlaybackServiceUtil.isLegacyMode()) {
                super.onLoadFailed(e, errorDrawable);
            }
        }

        @Override
        public void onResourceReady(Bitmap res, GlideAnimation<? super Bitmap> glideAnimation) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(res, glideAnimation, this, 65906274139144L).isSupported) {
                return;
            }
            if (PlaybackServiceUtil.isLegacyMode()) {
                super.onResourceReady(res, glideAnimation);
            }
        }
    }

    /**
     * Chooses the cover source by mode. Legacy mode loads the raw URL. Otherwise an empty URL goes
     * to the square fallback, and a URL is resized to 200 before loading, with its source cached
     * on disk.
     */
    void operateAlbumImage(String cover, boolean isManualLoad, boolean isCloudCard, String artistText) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(cover, isManualLoad, isCloudCard, artistText, this, 65764540215823L).isSupported) {
            return;
        }
        // The legacy path skips the wrapper guard and the resizing, and uses the guarded target so
        // that late results from another mode are ignored.
        if (PlaybackServiceUtil.isLegacyMode()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("yyb-avatarChange", "PlayAD operateAlbumImage:  url=" + cover);
            }
            Glide.with(context).load(cover).asBitmap()
                    .into(new GuardedCoverTarget(this, isManualLoad, isCloudCard, cover, artistText));
            return;
        }
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        // Without an extra id on the current wrapper, nothing is loaded while playback is
        // available, the bar is hidden or a Priribex session is pending.
        if ((wrapper == null || TextUtils.isEmpty(wrapper.getExtraId()))
                && (PlaybackServiceUtil.isPlaybackAvailable() || playingBar.isBarHidden() || PriribexPlayState.isPriribexPending())) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("yyb-avatarChange", "operateAlbumImage: url=" + cover);
        }
        // With no URL, the cover is built from the current mix id instead. Mix id 0 reports a
        // failed load to the bar right away.
        if (TextUtils.isEmpty(cover)) {
            setFallbackCover(wrapper != null ? wrapper.getMixId() : 0L, isManualLoad, isCloudCard, artistText);
            return;
        }
        // coverKey becomes this resized URL, so isCurrentCover can compare it with the current
        // cover resized the same way.
        String cover140 = StringUtils2.resizeImageUrl(cover, 200);
        long mixId = wrapper == null ? 0L : wrapper.getMixId();
        // DiskCacheStrategy.SOURCE keeps the downloaded source data in Glide's disk cache.
        Glide.with(context).load(cover140).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new CoverTarget(this, isManualLoad, isCloudCard, cover140, artistText, mixId));
    }

    /**
     * With no positive mix id, the bar gets a failed load at once on the calling thread. Otherwise
     * the result arrives later through loadFallbackCover on the main thread.
     */
    private void setFallbackCover(final long mixId, final boolean isManualLoad, final boolean isCloudCard, final String artistText) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(mixId, isManualLoad, isCloudCard, artistText, this, 65768835183624L).isSupported) {
            return;
        }
        if (mixId <= 0) {
            playingBar.onAlbumLoaded(false, isManualLoad, isCloudCard, null, null, "", artistText);
            return;
        }
        loadFallbackCover(mixId, new FallbackCoverCallback() {
            @Override
            public void onCoverReady(String path, Bitmap bitmap) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(path, bitmap, this, 66262756429835L).isSupported) {
                    return;
                }
                // The track may have changed while the cover file was built. A stale bitmap is
                // recycled and the bar is left untouched.
                if (!checkCurrentMix(mixId)) {
                    recycleBitmap(bitmap);
                    return;
                }
                // As in CoverTarget, the drawable gets its own mutable copy, and the decoded
                // bitmap is also handed to the bar.
                GlideBitmapDrawable drawable = null;
                if (bitmap != null && !bitmap.isRecycled() && bitmap.getConfig() != null) {
                    Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                    drawable = new GlideBitmapDrawable(resources, copy);
                }
                // Without a usable copy, the decoded bitmap is recycled and the bar receives a
                // failure with an empty path.
                if (drawable != null) {
                    playingBar.onAlbumLoaded(true, isManualLoad, isCloudCard,
                            drawable, bitmap, path, artistText);
                } else {
                    recycleBitmap(bitmap);
                    playingBar.onAlbumLoaded(false, isManualLoad, isCloudCard,
                            null, null, "", artistText);
                }
            }

            @Override
            public void onFail() {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy0Arg(this, 66267051397132L).isSupported) {
                    return;
                }
                // A failure is reported only if the mix id is still current; otherwise it is
                // dropped.
                if (checkCurrentMix(mixId)) {
                    playingBar.onAlbumLoaded(false, isManualLoad, isCloudCard,
                            null, null, "", artistText);
                }
            }
        });
    }

    /**
     * Replaces any queued instruction 2, so repeated resets send only one not-playing refresh
     * through the worker and then the handler.
     */
    void resetPlayingState() {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy0Arg(this, 65760245248526L).isSupported) {
            return;
        }
        worker.removeInstructions(2);
        worker.sendEmptyInstruction(2);
    }

    /**
     * Returns two strings, artist text and song text. If rawArtist is empty, two app resource
     * strings are used instead.
     */
    public String[] buildDisplayTexts(String rawArtist, boolean sliceArtist, String artistName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(rawArtist, sliceArtist, artistName, this, 65743065379338L);
            if (proxy.isSupported) {
                return (String[]) proxy.result;
            }
        }
        String artistDisplay = "";
        String songDisplay = "";
        String[] segments;
        if (!TextUtils.isEmpty(rawArtist)) {
            if (sliceArtist) {
                segments = PlayerUtils.getSingerNames(rawArtist);
            } else {
                segments = ArtistMatcherHelper.segmentText(rawArtist);
            }
            // Needs at least two segments. With segments {"X","Y"} and artistName "" the result is
            // {"X ", "Y"}. With one segment, the artist falls back to the placeholder and the song
            // text stays "".
            if (segments != null && segments.length > 1) {
                artistDisplay = artistName + segments[0];
                songDisplay = segments[1];
            }
            // An empty artist, or one equal to the placeholder, becomes the placeholder without a
            // trailing space. Any other artist gets one space appended.
            if (TextUtils.isEmpty(artistDisplay) || "未知歌手".equals(artistDisplay)) {
                artistDisplay = "未知歌手";
            } else {
                artistDisplay = artistDisplay + " ";
            }
            if (TextUtils.isEmpty(songDisplay)) {
                songDisplay = "";
            }
        } else {
            artistDisplay = resources.getString(com.zaltatro.common.R.string.kugou_short_slogan);
            songDisplay = resources.getString(com.zaltatro.android.R.string.app_name);
        }
        return new String[]{artistDisplay, songDisplay};
    }

    /**
     * Sends progress to the bar on the main thread. A queued message 1 is removed first, so a
     * burst of seek updates delivers only the newest value; the handler reads only arg1.
     */
    void sendSeekPosition(int progress, int max) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(progress, max, this, 65755950281229L).isSupported) {
            return;
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        final Message msg = handler.obtainMessage(1);
        msg.arg1 = progress;
        msg.arg2 = max;
        handler.sendMessage(msg);
    }

    /**
     * Unregisters the receiver only. The handler and worker are left as they are, but their weak
     * references let pending work end quietly once the model is gone.
     */
    public void release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65811784857098L).isSupported) {
            return;
        }
        if (receiver != null) {
            receiver.unregister();
        }
    }

    /**
     * Replaces any queued instruction 1 with one due after delayTime. The bar's getProgress(true)
     * then runs on the worker thread.
     */
    void scheduleStatusUpdate(long delayTime) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(delayTime, this, 65751655313932L).isSupported) {
            return;
        }
        worker.removeInstructions(1);
        worker.sendEmptyInstructionDelayed(1, delayTime);
    }

    /**
     * After the delay the check runs on the worker thread. Event 306 is posted to the default
     * EventBus only if playback is active or shuffle is on at that moment.
     */
    void postBackgroundEvent(long delay) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(delay, this, 65747360346635L).isSupported) {
            return;
        }
        worker.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PlaybackServiceUtil.isPlayingNow() || PlaybackFacade.isShuffleOn()) {
                    EventBus.getDefault().post(new PlayingBarBackgroundEvent(306, null));
                }
            }
        }, delay);
    }

    /**
     * Results from loadFallbackCover. Except when the proxy guard skips the call, exactly one of
     * these methods runs on the main thread for each request with a callback.
     */
    interface FallbackCoverCallback {
        void onCoverReady(String str, Bitmap bitmap);

        void onFail();
    }

    /**
     * Takes ownership of bitmap: it is recycled at once when mixId is not positive or the bitmap
     * is unusable, and otherwise after caching on the worker.
     */
    private void cacheCover(final long mixId, final String artistText, final String cover, final Bitmap bitmap) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(mixId, artistText, cover, bitmap, this, 65781720085515L).isSupported) {
            return;
        }
        if (mixId <= 0 || bitmap == null || bitmap.isRecycled()) {
            recycleBitmap(bitmap);
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    IPlayerFeature playerFeature = ServiceLocator.get(IPlayerFeature.class);
                    if (playerFeature != null) {
                        playerFeature.cacheCoverByMixId(mixId, artistText, cover, bitmap, 200);
                    }
                } catch (Throwable t) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorFormatted("yyb-avatarChange", t, "cache cover failed, mixId=" + mixId);
                    }
                } finally {
                    // The finally block recycles the bitmap even when the service is missing or
                    // caching throws, so the copy never leaks.
                    recycleBitmap(bitmap);
                }
            }
        });
    }

    /**
     * A missing callback means nothing is done. An invalid mix id posts onFail to the main
     * handler. Otherwise the cover is built and decoded on the worker, and the result is posted
     * back to the main thread.
     */
    void loadFallbackCover(final long mixId, final FallbackCoverCallback callback) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(mixId, callback, this, 65794604987406L).isSupported) {
            return;
        }
        if (callback == null || mixId <= 0) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });
            }
            return;
        }
        // File generation and decoding stay on the worker thread; only the callback runs on the
        // main thread.
        worker.post(new Runnable() {
            @Override
            public void run() {
                final CoverResult result = buildCoverResult(mixId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.hasBitmap()) {
                            callback.onCoverReady(result.path, result.bitmap);
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker. An empty path, a decode failure or a recycled result all give an empty
     * CoverResult, which loadFallbackCover reports as onFail.
     */
    private CoverResult buildCoverResult(long mixId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 65786015052812L);
            if (result.isSupported) {
                return (CoverResult) result.result;
            }
        }
        String path = generateSquareCover(mixId);
        if (TextUtils.isEmpty(path)) {
            return CoverResult.empty();
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Throwable t) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorFormatted("yyb-avatarChange", t, "decode fallback cover failed, mixId=" + mixId + ", path=" + path);
            }
        }
        return (bitmap == null || bitmap.isRecycled()) ? CoverResult.empty() : CoverResult.of(path, bitmap);
    }

    /**
     * Asks IPlayerFeature, found through ServiceLocator, for a 200-size square cover file for the
     * mix. A missing service or any exception gives null.
     */
    private String generateSquareCover(long mixId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 65790310020109L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (mixId <= 0) {
            return null;
        }
        try {
            IPlayerFeature playerFeature = ServiceLocator.get(IPlayerFeature.class);
            return playerFeature == null ? null : playerFeature.generateSquareCoverByMixId(mixId, 200);
        } catch (Throwable t) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorFormatted("yyb-avatarChange", t, "invoke IPlayerFeature.generateSquareCoverByMixId failed, mixId=" + mixId);
            }
            return null;
        }
    }

    /**
     * True only if a current wrapper exists and its mix id equals the given one. No wrapper means
     * false, even when mixId is 0.
     */
    private boolean checkCurrentMix(long mixId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 65773130150921L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        return wrapper != null && wrapper.getMixId() == mixId;
    }

    /**
     * Null and already-recycled bitmaps are ignored, so a bitmap can safely reach this method from
     * more than one path.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches1 == null) {
            if (bitmap == null) {
                return;
            }
            if (bitmap.isRecycled()) {
                return;
            }
            bitmap.recycle();
            return;
        }
        if (SwordProxy.proxy1Arg(bitmap, null, 65777425118218L).isSupported) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }
}
