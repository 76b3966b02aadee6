/*
 * Drives the bottom playing bar: it turns playback state read from PlaybackServiceUtil and events
 * delivered on the main thread by EventBus into title text, cover image, play-button state and
 * visibility changes on PlayingBarView and on the BottomBarController host. PlayingBarModel does
 * the asynchronous work and calls back into onAlbumLoaded, onRefreshView and updateProgress. While
 * the view is not yet bound, many calls store a pending action or flags on the view and return.
 * PlayingBarCache keeps the last mode, title, colour and cover, which refreshPlayerState reads
 * back on the next start. Most methods first offer the call to SwordProxy whenever
 * SwordSwitches.switches1 is set, and a result marked supported replaces the method body.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import app.stats.EasyTraceReporter;
import app.playingbar.BottomBarController;
import app.playingbar.visibility.AnimatedVisibilityController;
import app.playingbar.visibility.SlideVisibilityController;
import app.playbar.PlayingBarCache;
import app.radio.RadioUtils;
import app.radio.playback.PlaybackFacade;
import app.playback3.LandscapeMode;
import app.trace.report.TraceReporter;
import app.mix.MixParams;
import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.data3.BarVisibilityEvent;
import app.data3.BoolHolder;
import app.data3.IntBoolHolder;
import app.data3.TabSwitchEvent;
import app.holder.PlayerControlEvent;
import animation.AnimationHelper;
import service.ServiceLocator;
import login.LoginStateEvent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.additionalui.playingbar.assist.GlobalVisibler;
import com.zaltatro.android.app.playbar.PlayBarCoverView;
import com.zaltatro.android.app.playbar.PlayingBarBackgroundEvent;
import com.zaltatro.android.app.playbar.PlayingBarMenu;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.PlayingThemeColors;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.avatar.protocol.AvatarApmReporter;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackStateHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.android.netmusic.radio.runner.RunnerUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.player.api.IPlayerFeature;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayingBar implements IPlayingBarExt {

    /**
     * Set only through setEnvironment; seekIfNeeded reads it without a null check, while the
     * resume and background paths check it for null first.
     */
    Enviroment environment;
    PlayingBarView barView;
    private BottomBarController playerHost;
    public PlayingBarModel model;
    AbsBaseActivity activity;
    private LifecycleHelper lifecycleHelper;
    private SizeHelper sizeHelper;
    private DialogHelper dialogHelper;
    private GlobalVisibler visibler;
    private BottomTabView bottomTabView;
    private NextClickListener secondaryClickListener;
    public ClickListener clickListener;
    /**
     * Set by updateMetaInfo before its background title refresh; while it is true, updateMetaInfo
     * starts no second refresh and refreshPlayingInfo re-reads the title.
     */
    private boolean metaLoading;
    /**
     * Last positive duration seen by updateProgress; it keeps the progress ratio usable on ticks
     * where the service reports a duration of zero or less.
     */
    private long totalDuration;
    /**
     * Event trail for logging: entries are joined with "-", and onMetaChanged turns each "-" into
     * a line break when it writes the trail out, then starts it again.
     */
    public StringBuilder eventLog = new StringBuilder();
    private boolean metaPending = false;
    private boolean metaChanged;
    private boolean skipPending = false;
    /**
     * 1 after showPlayingInfo, 0 after resetToDefault, or the mode restored from PlayingBarCache;
     * it is saved with the song and sizes the title through SizeHelper.updateForMode.
     */
    private int playMode = 1;
    private Context context;
    private Resources resources;
    /**
     * Click sequence number shared by next and previous clicks: each click increments it, and a
     * queued skip runs only if no click came after it.
     */
    private int clickCounter = 0;
    /**
     * Holds the shown text with the artist already joined in, so setting it again through setTitle
     * does not append the artist a second time.
     */
    public String currentTitle;
    public String currentArtist;
    /**
     * True while the bar counts as shown (setResumed); getBarOffset and isBarShowing both read it.
     */
    private boolean resumed;
    Callback callback;
    private int lastState = 0;
    /**
     * Written by updatePlayButton with the service's playing state, and only when playback is
     * ready.
     */
    boolean isPlaying = false;
    /**
     * Stored by setPlaying; setVisibilityAnimated keeps the host background visible while this is
     * true, and setPlayerBarLocation clears it.
     */
    private boolean hideBar;
    private boolean voiceMode;
    private boolean translateMode;

    /**
     * Registers with SongPage, builds the view and model, wires the click listeners, joins
     * EventBus, then asks the model for a progress update after 7000 ms.
     */
    public PlayingBar(Context context, BottomBarController barController) {
        SongPage.setPlayingBar(this);
        this.context = context;
        this.playerHost = barController;
        this.barView = new PlayingBarView(context, this);
        this.model = new PlayingBarModel(this, context);
        this.resources = context.getResources();
        // Must run after the view is built, because it attaches listeners to the view's play
        // button, blank area and menu.
        initViews();
        EventBus.getDefault().register(this);
        this.model.postProgressUpdate(7000L);
        // The runnable, registered under a fixed key, logs when report logging is on and then
        // re-checks the no-network tip.
        ServiceBridge.addKeyedListener("@2:@manual:PlaybackManager", new Runnable() {
            @Override
            public void run() {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("PlayingBar", "checkNoNetworkModeTip->播放进程初始化完成");
                }
                checkNoNetworkTip();
            }
        });
    }

    /**
     * After a login state change, re-checks the no-network tip, but only for a non-null event
     * whose effect is not yet applied and while the network is down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // When switches1 is set and the proxy marks this call as supported, the handler body is
        // skipped entirely; the same guard opens most methods below.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 66331475907595L).isSupported) {
            if (event == null || event.effectApplied || NetworkUtils.isNetworkConnected(AppState.getContext())) {
                return;
            }
            checkNoNetworkTip();
        }
    }

    /**
     * Any non-null visibility event re-skins the bottom tab view, if one has been attached through
     * setBottomTabView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BarVisibilityEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 66352950744584L).isSupported) {
            if (event == null) {
                return;
            }
            BottomTabView tabView = bottomTabView;
            if (tabView != null) {
                tabView.updateSkin();
            }
        }
    }

    /**
     * Handles the buffer event: it records whether playback must resume, connects to the playback
     * service when it has no current index, and either shows a loading toast or sends the playing
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 66357245711881L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("RConnector", "PlayingBarShowBufferEvent isLoading: " + PlaybackServiceUtil.isStopped());
            }
            PlaybackStateHelper.getInstance().setNeedResumePlay(event.isLoading());
            int connectState;
            // connectState is reported with the trace: 0 when the current index is negative and a
            // connection is requested, 1 when a queue index already exists.
            if (PlaybackServiceUtil.getCurrentIndex2() < 0) {
                PlayerLogger.logSimple("RConnector", "showBufferEvent requestConnect...");
                connectState = 0;
                RemoteConnector.requestConnect(false);
            } else {
                connectState = 1;
            }
            // The marquee's current text tells whether a real song is shown: no text, or the
            // placeholder title that refreshPlayerState and resolveTitleAndArtist also use, means
            // nothing is loaded.
            String marqueeText = null;
            if (barView != null && barView.getMarqueeText() != null) {
                marqueeText = barView.getMarqueeText().getText().toString();
            }
            // With no song shown, the loading-mode tip is toasted and the trace gets the tag
            // suffix "_2"; otherwise the model sends the playing state and the suffix is "_1".
            if (marqueeText == null || "Vemus未音".equals(marqueeText)) {
                ToastUtil.showToast(AppState.getContext(), AppState.getContext().getString(com.zaltatro.common.R.string.show_tips_on_loading_mode));
                PlayTraceReporter.INSTANCE.reportQueueFileInfo(event.getTag() + "_2", connectState);
            } else {
                if (model != null) {
                    model.sendPlayingState(true);
                }
                PlayTraceReporter.INSTANCE.reportQueueFileInfo(event.getTag() + "_1", connectState);
            }
            // Runs on both branches of the check above; model is used here without the null check
            // made a few lines earlier.
            model.scheduleWorkCheck();
        }
    }

    /**
     * A holder with flag set recycles the host background; otherwise its int value is handed to
     * the host as the cover colour.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntBoolHolder holder) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(holder, this, 66361540679178L).isSupported) {
            if (holder.flag) {
                playerHost.recycleBackground();
            } else {
                playerHost.setCoverColor(holder.value);
            }
        }
    }

    /**
     * Hands the incoming reporter to the bar view, replacing any reporter it held before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TraceReporter reporter) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(reporter, this, 66365835646475L).isSupported) {
            barView.helper = reporter;
        }
    }

    /**
     * Reloads the theme colours before redrawing the bar, so the redraw already uses them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerControlEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 66370130613772L).isSupported) {
            PlayingThemeColors.refreshColors();
            barView.refreshPlayBar();
        }
    }

    /**
     * On return to portrait, re-renders the pager page that is currently selected; landscape
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LandscapeMode landscapeMode) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(landscapeMode, this, 66374425581069L).isSupported) {
            if (!landscapeMode.isLandscape() && barView != null && barView.getViewPager() != null) {
                int realIndex = barView.getViewPager().getCurrentItem();
                barView.updatePageAt(realIndex);
            }
        }
    }

    /**
     * Mix parameter changes refresh the pager's selected page, when both the view and its pager
     * exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MixParams mixParams) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(mixParams, this, 66378720548366L).isSupported) {
            if (barView != null && barView.getViewPager() != null) {
                int realIndex = barView.getViewPager().getCurrentItem();
                barView.refreshPage(realIndex);
            }
        }
    }

    /**
     * Forwards the host's lifecycle to the bar. Unlike the outer methods, onResume has no proxy
     * guard.
     */
    public class LifecycleHelper {
        /**
         * Shows the bar with animation first; everything else here runs only when the root view's
         * ViewTreeObserver is still alive.
         */
        public void onResume() {
            PlayingBar.this.getVisibler().setAnimVisible(true);
            ViewTreeObserver observer = PlayingBar.this.getPlayBarView().getViewTreeObserver();
            if (observer != null && observer.isAlive()) {
                // The listener added here calls isBound on the view during each global layout
                // pass; a new listener is added on every resume.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66872641795081L).isSupported) {
                            PlayingBar.this.barView.isBound();
                        }
                    }
                });
                // For radio playback, or while playback is restricted (false unless proxied),
                // reloads the current radio entry's image into the cover without the two extra
                // options.
                if (PlaybackFacade.isRadioActive() || PlayingBar.this.isPlaybackRestricted()) {
                    RadioEntry radioEntry = RadioUtils.getCurrentRadio();
                    if (radioEntry != null) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("yyb-avatarChange", "onResume: refreshAlbumImage");
                        }
                        PlayingBar.this.refreshAlbumImage(radioEntry.getImageUrl(), false, false);
                    }
                }
                // When the environment reports the cover as visible, asks the model for a
                // background event after 1000 ms.
                if (PlayingBar.this.environment != null && PlayingBar.this.environment.isCoverVisible()) {
                    PlayingBar.this.model.postBackgroundEvent(1000L);
                }
                // Computes progress right away and, when playing with progress enabled, schedules
                // the next status update.
                PlayingBar.this.getProgress(true);
                PlayingBar.this.onStartStub();
                // The placeholder event is posted only while the top fragment is the main
                // container.
                if (TopFragmentProvider.getCurrentFragment() instanceof MainFragmentContainer) {
                    EventBus.getDefault().post(new PlayingBarPlaceholder());
                }
            }
        }

        /**
         * Fills the title from the current file path; an empty path gives the app name and slogan
         * (see updateTitle).
         */
        public void onCreate(Bundle savedInstanceState) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 65597036489224L).isSupported) {
                return;
            }
            PlayingBar.this.updateTitle(PlaybackServiceUtil.getCurrentFilePath());
        }

        /**
         * Hides the bar with animation while the host is paused; onResume shows it again.
         */
        public void onPause() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65605626423818L).isSupported) {
                return;
            }
            PlayingBar.this.getVisibler().setAnimVisible(false);
        }

        public void onStop() {
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy0Arg(this, 65609921391115L);
            }
        }
    }

    /**
     * Created on first request and then reused, so every caller shares one helper.
     */
    public LifecycleHelper getLifecycleHelper() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66640713557515L);
            if (result.isSupported) {
                return (LifecycleHelper) result.result;
            }
        }
        if (this.lifecycleHelper == null) {
            this.lifecycleHelper = new LifecycleHelper();
        }
        return this.lifecycleHelper;
    }

    /**
     * Shows the bar; only in FM mode does it also enable preloading in AdConfig. FM mode is read
     * before showBar runs.
     */
    public void restorePlayState() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66533339373578L).isSupported) {
            setLoadingVisible(false);
            boolean isFmMode = PlaybackServiceUtil.isFmMode();
            showBar();
            if (isFmMode) {
                AdConfig.setPreloadEnabled(true);
            }
        }
    }

    /** The bar is showing in FM (radio) mode: it is visible while playback is in FM mode. */
    public boolean isShowingFmBar() {
        return isVisible() && PlaybackServiceUtil.isFmMode();
    }

    /**
     * Shows the loading tip as the title with an empty artist, then shows the bar; setTitle joins
     * them as "<tip>   -  ".
     */
    public void showLoadingTips() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66537634340875L).isSupported) {
            setLoadingVisible(false);
            setTitleAndArtist(this.resources.getString(com.zaltatro.common.R.string.quick_play_laoding_tips) + " ", "");
            showBar();
        }
    }

    /**
     * Created once: the sliding controller when AnimationHelper supports animation and the device
     * is not low-performance, else AnimatedVisibilityController. Both wrap the root view and the
     * clickable layout, so the view must exist first.
     */
    public GlobalVisibler getVisibler() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66348655776783L);
            if (result.isSupported) {
                return (GlobalVisibler) result.result;
            }
        }
        if (this.visibler == null) {
            if (AnimationHelper.getInstance().isSupported() && !AnimationHelper.getInstance().isLowPerformance()) {
                this.visibler = new SlideVisibilityController(this.barView.getRootView(), this.barView.getClickableLayout());
            } else {
                this.visibler = new AnimatedVisibilityController(this.barView.getRootView(), this.barView.getClickableLayout());
            }
        }
        return this.visibler;
    }

    /**
     * True skips to the next track, false to the previous one; both go through the click debounce,
     * and the method returns true unless the proxy supplies a result.
     */
    public boolean togglePlay(boolean z) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(z, this, 66791037414926L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (z) {
            sendNextCommand();
        } else {
            playPrevious();
        }
        return true;
    }

    /**
     * If the view is unbound, stores pending action 2 for later; otherwise fits the marquee to the
     * available width and turns preloading off.
     */
    public void refreshLayout() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66524749438984L).isSupported) {
            if (!this.barView.isBound()) {
                this.barView.setPendingAction(2);
                return;
            }
            if (this.barView.getMarqueeText() != null) {
                this.barView.getMarqueeText().setMaxWidth(getSizeHelper().getAvailableWidth());
            }
            updateCoverState(false);
        }
    }

    /**
     * A primary click is traced with the tag and a label chosen by whether playback is playing,
     * then forwarded to the play-button listener; other clicks go to the secondary listener. No
     * trace is sent when clickListener is null.
     */
    public void performClick(String tag, boolean isPrimary) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(tag, isPrimary, this, 66288526234121L).isSupported) {
            if (isPrimary) {
                if (this.clickListener != null) {
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), Function2Part1.Nu).setIvar1(tag).setSvar1(PlaybackServiceUtil.isPlaying() ? "点击暂停" : "点击播放"));
                    this.clickListener.onClick(this.barView.getPlayingBarButton());
                }
                return;
            }
            NextClickListener nextClickListener = this.secondaryClickListener;
            if (nextClickListener != null) {
                nextClickListener.onClick(this.barView.getPlayingBarButton());
            }
        }
    }

    /**
     * Restores the bar from PlayingBarCache on start: mode, title, colour and cover. An unbound
     * view only keeps the flag; once bound, a mode of 0 also reports a stop.
     */
    public void refreshPlayerState(boolean z) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(z, this, 66417375254543L).isSupported) {
            if (!this.barView.isBound()) {
                this.barView.setPendingFlag(z);
                return;
            }
            // The cache must be reloaded from preferences before any of its getters below are
            // read.
            PlayingBarCache.restoreFromPrefs();
            this.playMode = PlayingBarCache.getMode();
            getSizeHelper().updateForMode(this.playMode);
            // The current song's track name and all singers, when the service has a song;
            // otherwise the placeholder title and subtitle. They are shown without being saved
            // back to the cache.
            if (PlaybackServiceUtil.getCurrentWrapper() != null) {
                setTitle(PlaybackServiceUtil.getCurrentWrapper().getTrackName(), SingerNameHelper.getAllSingerNames(PlaybackServiceUtil.getCurrentWrapper()), false);
            } else {
                setTitle("Vemus未音", "其实你也可以玩音乐", false);
            }
            // A cached colour of 0 means none was stored, so the view keeps its colours.
            int cacheColor = PlayingBarCache.getColor();
            if (cacheColor != 0) {
                this.barView.onPlayModeChanged(cacheColor);
            }
            String coverUrl = PlayingBarCache.getCoverUrl();
            // A cached cover bitmap is used only when a cover URL is cached too; with no URL the
            // bitmap lookup is skipped.
            Bitmap bitmap = TextUtils.isEmpty(coverUrl) ? null : PlayingBarCache.getCachedCover();
            PlayBarCoverView coverView = this.barView.getCoverView();
            ImageView target = coverView != null ? coverView.getImageView() : null;
            // A non-null tag on the image view marks a cover already set, so nothing here replaces
            // it; the same check is repeated in each asynchronous callback.
            if (target != null && target.getTag() == null) {
                if (bitmap != null) {
                    target.setImageBitmap(bitmap);
                } else if (!TextUtils.isEmpty(coverUrl)) {
                    // Loads the URL as a bitmap, caching the source on disk; when the load fails,
                    // the fallback cover path is tried instead.
                    Glide.with(this.context).load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(resource, glideAnimation, this, 65820374791692L).isSupported) && target != null && target.getTag() == null) {
                                target.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e2, Drawable errorDrawable) {
                            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(e2, errorDrawable, this, 65824669758989L).isSupported) && target != null && target.getTag() == null) {
                                loadFallbackCover(coverView, target);
                            }
                        }
                    });
                } else {
                    loadFallbackCover(coverView, target);
                }
            }
            // Refreshes the title and layout after the cover is chosen, and only then reports a
            // stop when the restored mode is 0.
            refreshTitle();
            refreshLayout();
            if (this.playMode == 0) {
                notifyPlayStop(z);
            }
        }
    }

    /**
     * Returns true once a fallback request is started and false when the view already has a cover
     * or no mix id is known. A bitmap that arrives is shown only if the view still has no tag.
     */
    private boolean loadFallbackCover(final PlayBarCoverView coverView, final ImageView imageView) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(coverView, imageView, this, 66421670222344L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (coverView == null || imageView == null || imageView.getTag() != null) {
            return false;
        }
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        // The mix id comes from the current song, then from PlayingBarCache; for example a current
        // id of 0 with a cached id of 57 uses 57.
        long mixId = wrapper != null ? wrapper.getMixId() : 0L;
        Long cachedMixId = PlayingBarCache.getMixId();
        if (mixId <= 0) {
            mixId = cachedMixId != null ? cachedMixId : 0L;
        }
        // No positive mix id from either source shows the default cover instead.
        if (mixId <= 0) {
            showDefaultCover();
            return false;
        }
        final String cachedHash = PlayingBarCache.getHash();
        // Copies kept for the callback, which may run after the current song has changed.
        final long mixIdSnapshot = mixId;
        this.model.loadFallbackCover(mixId, new PlayingBarModel.FallbackCoverCallback() {
            @Override
            public void onCoverReady(String cover, Bitmap bitmap) {
                if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(cover, bitmap, this, 65352223349263L).isSupported) {
                    if (imageView != null && imageView.getTag() == null && bitmap != null && !bitmap.isRecycled()) {
                        // The tag joins the mix id, the cover string and the cached hash, e.g. mix
                        // 57 gives "init_fallback_57_<cover>_<hash>".
                        String tag = "init_fallback_" + mixIdSnapshot + "_" + cover + "_" + cachedHash;
                        BitmapDrawable drawable = new BitmapDrawable(coverView.getResources(), bitmap);
                        coverView.setCoverWithTag(tag, drawable);
                    } else if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

            // A failed lookup shows the default cover, but only if no cover was set while the
            // lookup ran.
            @Override
            public void onFail() {
                if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 65356518317064L).isSupported) {
                    if (imageView != null && imageView.getTag() == null) {
                        showDefaultCover();
                    }
                }
            }
        });
        return true;
    }

    /**
     * Keeps the tab view and makes it visible; the argument is dereferenced, so it must not be
     * null.
     */
    public void setBottomTabView(BottomTabView bottomTabView) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(bottomTabView, this, 66318591005704L).isSupported) {
            this.bottomTabView = bottomTabView;
            this.bottomTabView.setVisibility(View.VISIBLE);
        }
    }

    public void setActivity(AbsBaseActivity absBaseActivity) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(absBaseActivity, this, 66310001070606L).isSupported) {
            this.activity = absBaseActivity;
        }
    }

    /**
     * Same as refreshAlbumImageFull with no fourth argument; the model chooses and loads the
     * image.
     */
    public void refreshAlbumImage(String str, boolean z, boolean z2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(str, z, z2, this, 66434555124235L).isSupported) {
            refreshAlbumImageFull(str, z, z2, null);
        }
    }

    /**
     * With z true while the player fragment is on top, the call is ignored. Otherwise hideBar is
     * stored and the state change is reported, then the flags are deferred while unbound or
     * applied to the visibler and host once bound.
     */
    @Override
    public void setPlaying(boolean z, boolean z2, boolean z3, boolean z4) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(z, z2, z3, z4, this, 66726612904463L).isSupported) {
            IPlayerFeature playerFeature = ServiceLocator.get(IPlayerFeature.class);
            if (playerFeature != null && playerFeature.isPlayerFragment(TopFragmentProvider.getCurrentFragment()) && z) {
                return;
            }
            this.hideBar = z2;
            onStateChanged(z);
            if (!this.barView.isBound()) {
                // While unbound, the lyric view is switched on only for z true and is never
                // switched off here; the flags are kept for later.
                if (z) {
                    getVisibler().setLyricVisible(z);
                }
                this.barView.setPendingFlags(z, z2);
                return;
            }
            // Order when bound: the visibler, the host's visibility, the shown state (which may
            // start the stub), then the host background is recycled.
            getVisibler().setLyricVisible(z);
            this.playerHost.applyVisibility(z, z2, z3, z4);
            setResumed(z);
            this.playerHost.recycleBackground();
        }
    }

    /**
     * Reads the visibler, so the call creates it on first use.
     */
    @Override
    public boolean isVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66752382708749L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getVisibler().isVisible();
    }

    /**
     * Releases the audio session only when asked, but tells the callback in either case.
     */
    private void notifyPlayStop(boolean z) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(z, this, 66430260156938L).isSupported) {
            if (z) {
                PlaybackServiceUtil.releaseAudioSession();
            }
            if (this.callback != null) {
                this.callback.onPlayed();
            }
        }
    }

    /**
     * Acts only when playback is ready, not preparing, and the view is bound: it switches to mode
     * 1, resizes the title width for that mode, then refreshes the shown info.
     */
    public void showPlayingInfo(boolean refreshTitle, boolean flag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(refreshTitle, flag, this, 66473209830412L).isSupported) {
            if (PlaybackServiceUtil.isPlaybackReady() && !PlaybackServiceUtil.isPreparing() && this.barView.isBound()) {
                this.playMode = 1;
                onSwitchStub(true);
                getSizeHelper().updateForMode(1);
                if (this.barView.getMarqueeText() != null) {
                    this.barView.getMarqueeText().setMaxWidth(getSizeHelper().getAvailableWidth());
                }
                refreshPlayingInfo(refreshTitle);
            }
        }
    }

    /**
     * Re-reads the title only when asked and a metadata load is under way; the redraw, size reset
     * and callback run every time.
     */
    private void refreshPlayingInfo(boolean refreshTitle) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(refreshTitle, this, 66477504797709L).isSupported) {
            if (refreshTitle && this.metaLoading) {
                updateTitle(PlaybackServiceUtil.getCurrentFilePath());
            }
            this.barView.refreshPlayBar();
            refreshSize();
            onRefreshStub();
            if (this.callback != null) {
                this.callback.onRefreshed();
            }
        }
    }

    /**
     * Hands the image path, the two flags and the extra key to the model, which loads the image
     * and reports back through onAlbumLoaded.
     */
    public void refreshAlbumImageFull(String str, boolean z, boolean z2, String str2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(str, z, z2, str2, this, 66438850091532L).isSupported) {
            this.model.operateAlbumImage(str, z, z2, str2);
        }
    }

    /**
     * Returns {singer, title}, singer first. It uses the current song's names when both are
     * present, the model's built texts when either is missing, and the placeholder pair when there
     * is no model or song.
     */
    private String[] resolveTitleAndArtist(KGTalleRel wrapper, boolean playbackWork, KGTalleRel currentWrapper) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, playbackWork, currentWrapper, this, 66838282056201L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        String singer;
        String title;
        if (this.model != null && currentWrapper != null) {
            String wrapperSinger = SingerNameHelper.getAllSingerNames(currentWrapper);
            String wrapperTitle = currentWrapper.getTrackName();
            if (!TextUtils.isEmpty(wrapperSinger) && !TextUtils.isEmpty(wrapperTitle)) {
                return new String[]{wrapperSinger, wrapperTitle};
            }
            // The label comes from wrapper, while the singer prefix comes from currentWrapper.
            return model.buildDisplayTexts(
                    PlayerUtils2.getMusicLabel(wrapper),
                    playbackWork,
                    currentWrapper.getSingerNamePrefix()
            );
        }
        // The same placeholder pair refreshPlayerState shows when no song exists, in the same
        // singer-first order.
        title = "Vemus未音";
        singer = "其实你也可以玩音乐";
        return new String[]{singer, title};
    }

    /**
     * Nothing runs until the Observable is subscribed; the lookup then runs on an io thread and
     * its result arrives on the main thread. wrapper is passed as both song arguments.
     */
    public Observable<String[]> resolveTitleObservable(KGTalleRel wrapper, boolean z) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, z, this, 66494684667401L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return Observable.just(wrapper).map(current -> resolveTitleAndArtist(wrapper, z, current)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // The bar's background shown or hidden by a page (View.VISIBLE / View.GONE), through the host as
    // updateBarState does.
    public void setBackgroundVisibility(int visibility) {
        if (this.playerHost != null) {
            this.playerHost.setBackgroundState(visibility);
        }
    }

    /**
     * The layout state is compared with z2 before anything changes. The lyric view follows z, and
     * the background is shown (View.VISIBLE) if either flag is true, else hidden (View.GONE). A
     * changed layout state re-applies and re-saves the current title.
     */
    @Override
    public void updateBarState(boolean z, boolean z2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(z, z2, this, 66735202839561L).isSupported) {
            if (!this.barView.isBound()) {
                this.barView.setPendingPair(z, z2);
                return;
            }
            // E.g. z2 true while the host layout is hidden gives true, so the title is set again
            // after the background update.
            boolean isResumeChanged = z2 != this.playerHost.isLayoutShowing();
            getVisibler().setLyricVisible(z);
            if (z || z2) {
                this.playerHost.setBackgroundState(0);
            } else {
                this.playerHost.setBackgroundState(8);
            }
            this.playerHost.recycleBackground();
            setResumed(z);
            if (isResumeChanged) {
                setTitleAndArtist(this.currentTitle, this.currentArtist);
            }
        }
    }

    /**
     * Always false unless the proxy supplies a result.
     */
    @Deprecated
    public boolean isBarHidden() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66683663230989L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Gated by the running check. Three fast clicks queue tasks numbered 1, 2 and 3; if all three
     * increments happen before the tasks run, tasks 1 and 2 see 3 and return, and only task 3
     * skips.
     */
    private void sendNextCommand() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66795332382223L).isSupported) {
            if (!SystemUtils.checkSupportRunning(AppState.getContext(), "nextClick")) {
                return;
            }
            final int number = ++this.clickCounter;
            // Only the most recent queued click performs the skip.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int current = PlayingBar.this.clickCounter;
                    if (number != current) {
                        return;
                    }
                    PlaybackServiceUtil.playNext(123);
                    // Once the counter has passed Integer.MAX_VALUE and wrapped to a negative
                    // value, it is set back to 0 after the skip.
                    if (current < 0) {
                        PlayingBar.this.clickCounter = 0;
                    }
                }
            });
        }
    }

    /**
     * Same debounce as sendNextCommand, sharing its counter, so a next click after a previous
     * click cancels the earlier queued skip.
     */
    public void playPrevious() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66799627350024L).isSupported) {
            if (!SystemUtils.checkSupportRunning(AppState.getContext(), "preClick")) {
                return;
            }
            final int clickTimes = ++this.clickCounter;
            // Only the most recent queued click performs the skip.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int current = PlayingBar.this.clickCounter;
                    if (clickTimes != current) {
                        return;
                    }
                    PlaybackServiceUtil.playPrevious(122);
                    if (current < 0) {
                        PlayingBar.this.clickCounter = 0;
                    }
                }
            });
        }
    }

    /**
     * Passes the flag to AdConfig preloading (true from showBar, false from refreshLayout), unless
     * playback is restricted, which is false unless proxied.
     */
    private void updateCoverState(boolean isLoadingPrev) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(isLoadingPrev, this, 66529044406281L).isSupported) {
            if (!isPlaybackRestricted()) {
                AdConfig.setPreloadEnabled(isLoadingPrev);
            }
        }
    }

    /**
     * Wraps the bitmap with the cover view's resources so it is drawn at the view's density, then
     * sets it under the given tag.
     */
    private void setCoverBitmap(Bitmap bitmap, String tag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(bitmap, tag, this, 66456029961224L).isSupported) {
            BitmapDrawable drawable = new BitmapDrawable(this.barView.getCoverView().getResources(), bitmap);
            this.barView.getCoverView().setCoverWithTag(tag, drawable);
        }
    }

    /**
     * The boolean argument is not used in the body.
     */
    private void setCoverDrawable(Drawable drawable, boolean z, String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(drawable, z, str, this, 66460324928521L).isSupported) {
            this.barView.getCoverView().setCoverWithTag(str, drawable);
        }
    }

    /**
     * Model callback. A long cover with a drawable is shown under the tag "<path>_<mixId>", its
     * cached bitmap is given to the view, FM mode posts a background event, and the APM report is
     * finished; any other case shows the default cover.
     */
    void onAlbumLoaded(boolean isLongCover, boolean isLndCover, boolean isFm, Drawable coverDrawable, Bitmap cacheBitmap, String bitmapPath, String mixId) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy7Arg(isLongCover, isLndCover, isFm, coverDrawable, cacheBitmap, bitmapPath, mixId, this, 66443145058829L).isSupported) {
            if (isLongCover && coverDrawable != null) {
                this.barView.setCoverBitmap(cacheBitmap);
                setCoverDrawable(coverDrawable, false, bitmapPath + "_" + mixId);
                if (isFm) {
                    EventBus.getDefault().post(new PlayingBarBackgroundEvent(308, null));
                }
                AvatarApmReporter.getInstance().finish();
                return;
            }
            showDefaultCover();
        }
    }

    /**
     * Model callback: changed metadata shows the bar; otherwise the layout is refitted and the
     * play button redrawn.
     */
    void onRefreshView(boolean metaChanged2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(metaChanged2, this, 66516159503886L).isSupported) {
            if (metaChanged2) {
                showBar();
            } else {
                refreshLayout();
                updatePlayButton();
            }
        }
    }

    /**
     * Uses the fixed tag "def_unique", so later checks can tell the default cover apart from a
     * loaded one.
     */
    public void showDefaultCover() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66447440026126L).isSupported) {
            Drawable drawable = ContextCompat.getDrawable(this.context, com.zaltatro.common.R.drawable.tt_icon_def_music);
            this.barView.getCoverView().setCoverWithTag("def_unique", drawable);
        }
    }

    /**
     * False when there is no host; otherwise whether the host layout is showing.
     */
    public boolean isHostReady() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66803922317321L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        BottomBarController bottomBarController = this.playerHost;
        return bottomBarController != null && bottomBarController.isLayoutShowing();
    }

    /**
     * False unless the proxy supplies a result; radio image refresh and cover preloading depend on
     * it.
     */
    public boolean isPlaybackRestricted() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66679368263692L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Sends progress and buffer fill in per-mille to the model and returns the delay in ms until
     * the next whole second, or 500 ms before playback is ready.
     */
    long updateProgress() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66387310483464L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (!PlaybackServiceUtil.isPlaybackReady()) {
            return 500L;
        }
        long position = PlaybackServiceUtil.getCurrentPosition();
        // E.g. position 12,345 ms gives 1000 - 345 = 655 ms, which lands the next tick on 13,000
        // ms.
        long remaining = 1000 - (position % 1000);
        long duration = PlaybackServiceUtil.getDuration();
        if (duration > 0 && this.totalDuration != duration) {
            this.totalDuration = duration;
        }
        // A negative position or no known duration sends 0 / 0, while the next tick is still
        // timed.
        if (position < 0 || this.totalDuration <= 0) {
            this.model.sendSeekPosition(0, 0);
            return remaining;
        }
        // E.g. 12,345 ms of a 200,000 ms track gives 12,345,000 / 200,000 = 61, or 6.1%.
        int progress = (int) ((position * 1000) / this.totalDuration);
        if (PlaybackServiceUtil.isBuffering()) {
            try {
                // The buffer is measured against the live duration, not the kept one; e.g. 50,000
                // ms buffered of 200,000 ms gives 250.
                int loadingProgress = (int) ((PlaybackServiceUtil.getBufferedTime() * 1000) / PlaybackServiceUtil.getDuration());
                this.model.sendSeekPosition(progress, loadingProgress);
                return remaining;
            } catch (ArithmeticException e2) {
                this.model.sendSeekPosition(progress, 0);
                return remaining;
            }
        }
        // Without buffering, the buffer counts as full (1000).
        this.model.sendSeekPosition(progress, 1000);
        return remaining;
    }

    /**
     * Returns updateProgress's delay, and with seek true also uses it to schedule the next status
     * update.
     */
    public long getProgress(boolean seek) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(seek, this, 66383015515663L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long progress = updateProgress();
        if (seek) {
            seekIfNeeded(progress);
        }
        return progress;
    }

    /**
     * Needs setEnvironment to have been called: environment is read without a null check. The
     * status update is scheduled only while playing with progress enabled (the screen is shown),
     * and uses the delay from updateProgress.
     */
    public void seekIfNeeded(long progressTime) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(progressTime, this, 66391605450761L).isSupported) {
            if (this.environment.isProgressEnabled() && PlaybackServiceUtil.isPlaying()) {
                this.model.scheduleStatusUpdate(progressTime);
            }
        }
    }

    /**
     * Saves the mode, the joined title, the artist and the song's ids to PlayingBarCache for
     * refreshPlayerState on the next start. With no current song, the cover, mix id and hash are
     * all saved as null.
     */
    private void saveTrackInfo() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66507569569292L).isSupported) {
            Long mixId;
            String trackHash;
            String coverUrl;
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
            // The best-quality image URL, the mix id and the hash (or its SQ variant) all come
            // from the same song.
            if (wrapper != null) {
                coverUrl = wrapper.getImgUrlBest();
                mixId = wrapper.getMixId();
                trackHash = wrapper.getHashValueOrSq();
            } else {
                coverUrl = null;
                mixId = null;
                trackHash = null;
            }
            String cacheCoverUrl = coverUrl;
            if (TextUtils.isEmpty(cacheCoverUrl)) {
                Long savedMixId = PlayingBarCache.getMixId();
                String savedHash = PlayingBarCache.getHash();
                String savedCoverUrl = PlayingBarCache.getCoverUrl();
                // Reuse the cached cover only when it belongs to the same song.
                if (!TextUtils.isEmpty(savedCoverUrl) && mixId != null && savedMixId != null && mixId.longValue() == savedMixId.longValue() && (TextUtils.isEmpty(trackHash) || TextUtils.equals(trackHash, savedHash))) {
                    cacheCoverUrl = savedCoverUrl;
                }
            }
            // Runs after every setTitle call with saving enabled, so it records whatever
            // currentTitle holds at that moment.
            PlayingBarCache.savePlayingSong(this.playMode, this.currentTitle, this.currentArtist, cacheCoverUrl, mixId, trackHash);
        }
    }

    /**
     * Reports metaLoading, the flag updateMetaInfo raises.
     */
    public boolean isLoadingTitle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66464619895818L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.metaLoading;
    }

    public void onProgressFloat(@FloatRange(from = 0.0) float n) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(n, this, 66670778329098L);
        }
    }

    public void onTimeUpdate(long position, long duration) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(position, duration, this, 66662188394504L);
        }
    }

    /**
     * Must be called before seekIfNeeded runs, since that method reads the environment unchecked.
     */
    public void setEnvironment(Enviroment enviroment) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(enviroment, this, 66301411136012L).isSupported) {
            this.environment = enviroment;
        }
    }

    public void setCallback(Callback callback) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(callback, this, 66305706103309L).isSupported) {
            this.callback = callback;
        }
    }

    /**
     * An empty path shows the app name and slogan at once; otherwise the texts are built on an io
     * thread and shown on the main thread, and errors are reported instead of thrown.
     */
    public void updateTitle(final String path) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(path, this, 66490389700104L).isSupported) {
            if (StringUtils2.isEmpty(path)) {
                setTitleAndArtist(this.resources.getString(com.zaltatro.android.R.string.app_name), this.resources.getString(com.zaltatro.common.R.string.kugou_short_slogan));
            } else {
                Observable.just(path).subscribeOn(Schedulers.io()).map(new Func1<String, String[]>() {
                    @Override
                    public String[] call(String key) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 65828964726286L);
                            if (result.isSupported) {
                                return (String[]) result.result;
                            }
                        }
                        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                        // A singer of null is treated as empty, so a missing singer or a missing
                        // track name both fall through to the model.
                        if (wrapper != null) {
                            String singer = SingerNameHelper.getAllSingerNames(wrapper);
                            String[] texts = {singer == null ? "" : singer, wrapper.getTrackName()};
                            if (!TextUtils.isEmpty(texts[0]) && !TextUtils.isEmpty(texts[1])) {
                                return texts;
                            }
                        }
                        // The fallback asks the model with playback work set to true and an empty
                        // prefix; the wrapper may be null here.
                        return PlayingBar.this.model.buildDisplayTexts(PlayerUtils2.getMusicLabel(wrapper), true, "");
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] strArr) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(strArr, this, 66842577023498L).isSupported) {
                            // The array is {singer, title}, so index 1 is the title and index 0
                            // the artist.
                            PlayingBar.this.setTitleAndArtist(strArr[1], strArr[0]);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        DebugLog.reportException(th);
                    }
                });
            }
        }
    }

    /**
     * On song change, writes out the old event trail when report or network logging is on, starts
     * a new trail, reloads metadata, updates the view for the new song, and clears both meta
     * flags.
     */
    public void onMetaChanged(int oldMark) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(oldMark, this, 66395900418058L).isSupported) {
            if ((DebugLog.getReportLogEnabled() || DebugLog.getNetworkLogEnabled()) && this.eventLog.length() > 0) {
                DebugLog.logInfoWithStack("PlayingBarView", this.eventLog.toString().replaceAll("-", "\r\n"));
            }
            updateMetaInfo();
            // The trail is cleared only after it has been logged, so one song's events never reach
            // the next song's log.
            this.eventLog.setLength(0);
            this.eventLog.append("-onMetaChanged");
            this.barView.onSongChanged(oldMark);
            this.barView.resetPageAlpha();
            refreshTitle();
            this.metaPending = false;
            this.metaChanged = false;
        }
    }

    /**
     * Passes true when playback is not ready or not playing, and false while playing.
     */
    public void updatePlayButton() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66541929308172L).isSupported) {
            if (!PlaybackServiceUtil.isPlaybackReady()) {
                setPlayButtonState(true);
            } else {
                // Stores the playing state in isPlaying and passes its negation on.
                setPlayButtonState(!(isPlaying = PlaybackServiceUtil.isPlaying()));
            }
        }
    }

    /**
     * True puts Boolean.FALSE on the button tag, false puts Boolean.TRUE; the buttons are redrawn,
     * a background event is posted and tab clicks follow the same flag. Any error is reported and
     * logged rather than thrown.
     */
    public void setPlayButtonState(boolean isPlaying) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(isPlaying, this, 66546224275469L).isSupported) {
            try {
                if (isPlaying) {
                    this.barView.getPlayingBarButton().setTag(Boolean.FALSE);
                } else {
                    this.barView.getPlayingBarButton().setTag(Boolean.TRUE);
                }
                this.barView.updatePlayButtons(this.barView.getPlayingBarButton());
                postBackgroundEvent(isPlaying);
                setBottomTabShowing(isPlaying);
            } catch (Throwable e2) {
                DebugLog.reportException(e2);
                RunnerUtils.logError("torahlog fatal", e2);
            }
        }
    }

    /**
     * True always posts the first event; false posts the other only while the app is in the
     * foreground and the environment reports the cover as visible, otherwise nothing is posted.
     */
    private void postBackgroundEvent(boolean isPlaying) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(isPlaying, this, 66580584014349L).isSupported) {
            if (isPlaying) {
                EventBus.getDefault().post(new PlayingBarBackgroundEvent(304, null));
            } else if (SystemUtils.isAppForeground(this.context) && this.environment != null && this.environment.isCoverVisible()) {
                EventBus.getDefault().post(new PlayingBarBackgroundEvent(306, null));
            }
        }
    }

    /**
     * Always false unless the proxy supplies a result.
     */
    public boolean isMenuShowing() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66606353818635L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Reloads metadata, then tells the view its setup changed.
     */
    public void refreshMetaInfo() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66400195385355L).isSupported) {
            updateMetaInfo();
            this.barView.onSetupChanged();
        }
    }

    public void onPlayStubB() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66627828655624L);
        }
    }

    /**
     * Starts one background title refresh, skipped while metaLoading is already set; when the
     * service has no current song, the default cover is shown as well.
     */
    public void updateMetaInfo() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66314296037903L).isSupported) {
            if (!this.metaLoading) {
                this.metaLoading = true;
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayingBar.this.updateTitle(PlaybackServiceUtil.getCurrentFilePath());
                        if (PlaybackServiceUtil.getCurrentWrapper() == null) {
                            PlayingBar.this.showDefaultCover();
                        }
                        PlayingBar.this.refreshTitle();
                    }
                });
            }
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(visible, this, 66610648785932L);
        }
    }

    /**
     * While the view is unbound, only the view's player-created need is cleared; once bound, the
     * order is colours, then the play button, then the menu refresh.
     */
    public void onPlayerCreated() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66614943753229L).isSupported) {
            if (!this.barView.isBound()) {
                this.barView.clearNeedsPlayerCreated();
                return;
            }
            PlayingThemeColors.refreshColors();
            onPlayStubB();
            updatePlayButton();
            onPlayStubA();
            this.barView.getPlayingBarMenu().refresh();
            onSwitchStub();
        }
    }

    public void onRefreshStub() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66481799765006L);
        }
    }

    /**
     * Stops the lifecycle helper, leaves EventBus and releases the model; animation cancel and
     * marquee stop run only when the top provider is not the main delegate.
     */
    public void onDestroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66709433035275L).isSupported) {
            getLifecycleHelper().onStop();
            EventBus.getDefault().unregister(this);
            this.model.release();
            if (!TopFragmentProvider.isMainDelegate()) {
                // Only the animated controller has an animation to cancel; a sliding controller or
                // a visibler never created is skipped.
                if (this.visibler instanceof AnimatedVisibilityController) {
                    ((AnimatedVisibilityController) this.visibler).cancelAnimation();
                }
                if (this.barView.getMarqueeText() != null) {
                    this.barView.getMarqueeText().stopMarquee();
                }
            }
        }
    }

    /**
     * Clears the cover's progress ring, redraws the play button, then resets the bar and releases
     * the audio session.
     */
    public void onResumeState() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 66408785319949L).isSupported) {
                return;
            }
        }
        if (this.barView.getCoverView() != null) {
            this.barView.getCoverView().setProgress(0.0f);
        }
        updatePlayButton();
        resetToDefault(true);
    }

    /**
     * While unbound, only the flag is kept. Once bound, switches to mode 0 with the app name,
     * slogan and default cover, then reports a stop, releasing the audio session when the flag is
     * true.
     */
    public void resetToDefault(boolean flag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(flag, this, 66425965189641L).isSupported) {
            if (!this.barView.isBound()) {
                this.barView.setPendingFlag(flag);
                return;
            }
            this.playMode = 0;
            getSizeHelper().updateForMode(0);
            setTitleAndArtist(this.resources.getString(com.zaltatro.android.R.string.app_name), this.resources.getString(com.zaltatro.common.R.string.kugou_short_slogan));
            showDefaultCover();
            refreshTitle();
            refreshLayout();
            notifyPlayStop(flag);
        }
    }

    public void onSwitchStub(boolean newActivity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(newActivity, this, 66636418590218L);
        }
    }

    private void onSwitchStub() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66632123622921L);
        }
    }

    /**
     * Decodes the file at the album-size dimension for both sides, logging when the bitmap is
     * missing or recycled, and sets it under key; radioKey is not read.
     */
    public void updateAlbumImage(String bitmapPath, String radioKey, String key) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(bitmapPath, radioKey, key, this, 66451734993423L).isSupported) {
            int barHeight = this.resources.getDimensionPixelSize(com.zaltatro.common.R.dimen.playing_bar_album_size);
            int barHeightSize = this.resources.getDimensionPixelSize(com.zaltatro.common.R.dimen.playing_bar_album_size);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("yyb-avatarChange", "updateAlbumImage: bitmapPath=" + bitmapPath);
            }
            Bitmap bitmap = BitmapUtil.loadBitmap(bitmapPath, barHeight, barHeightSize);
            if ((bitmap == null || BitmapUtil.isRecycledOrEmpty(bitmap)) && DebugLog.debugEnabled) {
                DebugLog.logErrorPair("torahlog errorlog", "加载图片oom w h " + barHeight + " " + barHeightSize);
            }
            setCoverBitmap(bitmap, key);
        }
    }

    /**
     * Created once with whatever activity setActivity stored at that moment; a later setActivity
     * does not reach it.
     */
    private DialogHelper createDialogHelper() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66821102186509L);
            if (result.isSupported) {
                return (DialogHelper) result.result;
            }
        }
        if (this.dialogHelper == null) {
            this.dialogHelper = new DialogHelper(activity);
        }
        return this.dialogHelper;
    }

    public void checkNoNetworkTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66825397153806L);
        }
    }

    private void onStateChanged(boolean playing) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(playing, this, 66730907872264L);
        }
    }

    /**
     * Passes the lyric flag to the view, then logs when report logging is on.
     */
    public void onPlayStateLyric(boolean show) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(show, this, 66404490352652L).isSupported) {
            this.barView.onFlagChanged(show);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("PlayingBarView", "onChangeToPlayStateChanged (StartRunLyrEvent event):");
            }
        }
    }

    /**
     * The bar view has applied a new colour: its source colour is kept in PlayingBarCache, which
     * refreshPlayerState gives back to the bar on the next start (0 when the colours were reset).
     */
    public void onPlayBarColorChanged() {
        PlayingBarCache.setColor(PlayingThemeColors.getSourceColor());
    }

    public void onPlayStubA() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66687958198286L);
        }
    }

    public void onRestartStub() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66292821201418L);
        }
    }

    public void onPauseStub() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66692253165583L);
        }
    }

    public void onStartStub() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66748087741452L);
        }
    }

    /**
     * Only tells the view its resume state changed.
     */
    public void refreshPlayerView() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66468914863115L).isSupported) {
            this.barView.onResumeChanged();
        }
    }

    public void refreshTitle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66486094732303L);
        }
    }

    /**
     * Shows the pair and saves the song to PlayingBarCache.
     */
    public void setTitleAndArtist(String title, String artist) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(title, artist, this, 66498979634698L).isSupported) {
            setTitle(title, artist, true);
        }
    }

    /**
     * Nothing happens while the view is unbound. A null title becomes empty; a title without the "
     * -  " separator gets the artist appended, e.g. "Song" and "Singer" show as "Song  -  Singer".
     * The marquee width is refitted and the view tag cleared before any save.
     */
    public void setTitle(String title, String artist, boolean saveTrackInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(title, artist, saveTrackInfo, this, 66503274601995L).isSupported) {
            if (!this.barView.isBound()) {
                return;
            }
            if (title == null) {
                title = "";
            }
            // Text that already holds the separator, such as currentTitle, is kept as it is.
            if (!title.contains("  -  ")) {
                title = title + "  -  " + artist;
            }
            this.currentTitle = title;
            this.currentArtist = artist;
            KGMarqueeTextView3 marqueeText = this.barView.getMarqueeText();
            if (marqueeText != null) {
                marqueeText.setText(title);
            }
            if (marqueeText != null) {
                marqueeText.setMaxWidth(getSizeHelper().getAvailableWidth());
            }
            this.barView.clearTag();
            if (saveTrackInfo) {
                saveTrackInfo();
            }
        }
    }

    /**
     * Shows a ready display name (the service's "display" extra) as it is: no artist is appended
     * and currentArtist is kept. Nothing is stored while the view is unbound.
     */
    public void setTitle(String title) {
        if (!this.barView.isBound()) {
            return;
        }
        if (title == null) {
            title = "";
        }
        this.currentTitle = title;
        KGMarqueeTextView3 marqueeText = this.barView.getMarqueeText();
        if (marqueeText != null) {
            marqueeText.setText(title);
            marqueeText.setMaxWidth(getSizeHelper().getAvailableWidth());
        }
        this.barView.clearTag();
    }

    /** Voice mode: the bar shows a voice (radio) programme; set by whoever switches the bar. */
    public boolean isVoiceMode() {
        return this.voiceMode;
    }

    public void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
    }

    /** Translate mode: the bar keeps its own state while a translated track is shown. */
    public boolean isTranslateMode() {
        return this.translateMode;
    }

    public void setTranslateMode(boolean translateMode) {
        this.translateMode = translateMode;
    }

    /**
     * Replaces any size helper with a new one on every call, unlike getSizeHelper, which creates
     * one only once.
     */
    public void initMenu() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66344360809486L).isSupported) {
            this.sizeHelper = new SizeHelper(this.barView);
        }
    }

    /**
     * The play button gets the shared ClickListener, the blank area a bar listener with its own
     * label, and the menu a touch-down hook.
     */
    private void initViews() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66335770874892L).isSupported) {
            this.clickListener = new ClickListener(this);
            this.barView.getPlayingBarButton().setOnClickListener(this.clickListener);
            this.barView.setClickListener(new PlayingBarClickListener(this, 0, "播放bar-空白"));
            this.barView.getPlayingBarMenu().setOnTouchDownListener(new PlayingBarMenu.OnTouchDownListener() {
                @Override
                public void onTouchDown() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxy.proxy0Arg(this, 65704410673161L);
                    }
                }
            });
        }
    }

    /**
     * Three seconds after the event, shows the dialog at the bar's current offset using the
     * holder's enabled flag; a null holder does nothing then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoolHolder holder) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(holder, this, 66816807219212L).isSupported) {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder != null) {
                        PlayingBar playingBar = PlayingBar.this;
                        // The offset is computed when the delayed task runs, so it reflects the
                        // bar state at that moment.
                        int offset = playingBar.getBarOffset(playingBar.isHostReady());
                        PlayingBar.this.createDialogHelper().show(offset, holder.enabled);
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Sets the cover's visibility, keeps the host background visible unless the bar is hidden and
     * hideBar is false, and records the shown state.
     */
    public void setVisibilityAnimated(boolean playing) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(playing, this, 66739497806858L).isSupported) {
            getVisibler().setCoverVisible(playing);
            if (!playing && !this.hideBar) {
                this.playerHost.setBackgroundState(8);
            } else {
                this.playerHost.setBackgroundState(0);
            }
            setResumed(playing);
        }
    }

    /**
     * Records the shown state; only a true value also runs the start stub.
     */
    private void setResumed(boolean playing) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(playing, this, 66743792774155L).isSupported) {
            this.resumed = playing;
            if (playing) {
                onStartStub();
            }
        }
    }

    /**
     * Skipped when the view has no cover view.
     */
    public void setProgress2(int progress) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(progress, this, 66666483361801L).isSupported) {
            PlayBarCoverView view = this.barView.getCoverView();
            if (view != null) {
                view.setProgress(progress);
            }
        }
    }

    /**
     * The bar view's screen location, or {0, 0} when there is no view.
     */
    @Override
    public int[] getBarSize() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66778152513035L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        if (this.barView != null) {
            return this.barView.getLocationOnScreen();
        }
        return new int[2];
    }

    /**
     * Always four zeros unless the proxy supplies a result.
     */
    @Override
    public int[] getPadding() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66782447480332L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[4];
    }

    /**
     * Same as setPlaying with the fourth flag false.
     */
    @Override
    public void setPlayBar(boolean playing, boolean hideBar, boolean animated) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(playing, hideBar, animated, this, 66722317937166L).isSupported) {
            setPlaying(playing, hideBar, animated, false);
        }
    }

    /**
     * isHandle becomes the playing flag and animated goes into setPlayBar's hideBar position, with
     * true as its animated flag.
     */
    @Override
    public void setLoading(boolean isHandle, boolean animated) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(isHandle, animated, this, 66718022969869L).isSupported) {
            setPlayBar(isHandle, animated, true);
        }
    }

    /**
     * Forwards to the visibler, creating it on first use.
     */
    @Override
    public void setVisible(boolean z) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(z, this, 66756677676046L).isSupported) {
            getVisibler().setBarVisible(z);
        }
    }

    /**
     * Clears hideBar first. While unbound, the lyric view is shown and the flags (true, false) are
     * kept for later; once bound, the host applies the offset with the given animation and
     * duration.
     */
    @Override
    public void setPlayerBarLocation(@IntRange(from = -2147483648L) int offset, boolean animated, @IntRange(from = -2147483648L) int duration) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(offset, animated, duration, this, 66786742447629L).isSupported) {
            hideBar = false;
            if (!barView.isBound()) {
                getVisibler().setLyricVisible(true);
                barView.setPendingFlags(true, hideBar);
                return;
            }
            playerHost.applyOffset(offset, animated, duration);
        }
    }

    /**
     * The tab view's skin follows the flag; when the flag is false and the host's bottom
     * background is a BottomBackgroundView, it is made fully opaque.
     */
    @Override
    public void setBottomBarAlpha(boolean visible) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(visible, this, 66563404145161L).isSupported) {
            if (bottomTabView != null) {
                bottomTabView.setSkinDisabled(visible);
            }
            BottomBarController host = playerHost;
            if (host != null && host.getAdditionalLayout() != null) {
                View bottomBg = host.getAdditionalLayout().getBottomBgView();
                if ((bottomBg instanceof BottomBackgroundView) && !visible) {
                    bottomBg.setAlpha(1.0f);
                }
            }
        }
    }

    public PlayingBarView getBarView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66567699112458L);
            if (result.isSupported) {
                return (PlayingBarView) result.result;
            }
        }
        return barView;
    }

    /**
     * Null-unsafe: the view is dereferenced without a check.
     */
    public View getPlayBarView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66645008524812L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return barView.getRootView();
    }

    public void onResumeStub() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 66705138067978L);
        }
    }

    /**
     * True enables tab clicks and false disables them; skipped when no tab view is attached.
     */
    public void setBottomTabShowing(boolean z) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(z, this, 66571994079755L).isSupported) {
            if (bottomTabView != null) {
                if (z) {
                    bottomTabView.enableTabClick();
                } else {
                    bottomTabView.disableTabClick();
                }
            }
        }
    }

    /**
     * Resets only the model's playing state.
     */
    public void refreshSize() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66511864536589L).isSupported) {
            model.resetPlayingState();
        }
    }

    /**
     * While shown, the song page's bottom offset plus 10 dp, else 20 dp, plus the top activity's
     * navigation bar height; e.g. 120 px + 30 px + 126 px = 276 px.
     */
    public int getBarOffset(boolean isHostReady) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isHostReady, this, 66327180940298L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return (resumed ? SongPage.getBottomOffset(isHostReady) + SystemUtils.dipToPx(10.0f) : SystemUtils.dipToPx(20.0f)) + SystemUtils.getNavigationBarHeightByView(ActivityHolder.getInstance().getTopActivity());
    }

    /**
     * Requires setActivity first, since activity is dereferenced; true only while the bar is shown
     * and the activity is resumed.
     */
    public boolean isBarShowing() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66297116168715L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return resumed && activity.isActivityResumed();
    }

    /**
     * Created on first use from the bar view; initMenu may replace it later.
     */
    public SizeHelper getSizeHelper() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 66340065842189L);
            if (result.isSupported) {
                return (SizeHelper) result.result;
            }
        }
        if (sizeHelper == null) {
            sizeHelper = new SizeHelper(barView);
        }
        return sizeHelper;
    }

    /**
     * While unbound, stores pending action 1 for later; once bound, fits the marquee width and
     * turns preloading on, unless playback is restricted.
     */
    public void showBar() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66520454471183L).isSupported) {
            if (!this.barView.isBound()) {
                this.barView.setPendingAction(1);
                return;
            }
            if (this.barView.getMarqueeText() != null) {
                this.barView.getMarqueeText().setMaxWidth(getSizeHelper().getAvailableWidth());
            }
            updateCoverState(true);
        }
    }

    /**
     * onPlayed is called by notifyPlayStop and onRefreshed by refreshPlayingInfo; onTabAction has
     * no caller in this class.
     */
    public interface Callback {
        void onPlayed();

        void onRefreshed();

        void onTabAction(View tabView, int action, String label);
    }

    /**
     * isCoverVisible gates background events on resume and pause. isProgressEnabled false stops
     * seekIfNeeded from scheduling status updates.
     */
    public interface Enviroment {
        boolean isCoverVisible();

        boolean isProgressEnabled();
    }
}
