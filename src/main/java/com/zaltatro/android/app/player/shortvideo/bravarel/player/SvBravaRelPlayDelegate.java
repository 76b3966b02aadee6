/*
 * Runs one short-video effect player inside a frame layout and decides when it may load and play,
 * keyed to page visibility, lifecycle callbacks, network state and the host app's own playback.
 * Visibility and resume events funnel into checkPlay, which picks among a no-network notice, a
 * direct load on Wi-Fi, an offline dialog or a mobile-data tips dialog before loadAndPlay fetches
 * an entity through the presenter. The fetched entity then flows into applyEntity, which sets the
 * cover image and the player's data source. A cover image is overlaid on the video and shown or
 * hidden by posted tasks, and is hidden only once surface frames arrive while playback is ready.
 * The player manager is created lazily in initPlayer and torn down in releasePlayer, so the two
 * must pair up across attach and detach.
 */
package com.zaltatro.android.app.player.shortvideo.bravarel.player;

import aeeffectlib.State.SVAEEffectInfo;
import aeeffectlib.State.SVAEState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.zaltatro.android.app.player.shortvideo.bravarel.entity.ISvBravaRelEntity;
import com.zaltatro.android.app.player.shortvideo.bravarel.player.listener.ISvBravaRelPlayManagerListener;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.NewDialogFlowDialog;
import com.zaltatro.common.base.mvp.BaseMvpFrameLayout;
import com.zaltatro.common.base.mvp.OnConfirmRiskByNewMethod;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.delegate.SimpleErrorAction1;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.shortvideo.playcounter.SvPlayTimeCounterDelegate;
import com.zaltatro.shortvideo.util.CCUtils;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.texture.SurfaceTextureListenerProxy;
import app.user.CommonEnvManager;
import bravarel.SvBravaRelPlayer;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Abstract base view that also acts as its own MVP view and player-manager listener; subclasses
 * supply the concrete player through createPlayerManager, and M and P tie the manager and
 * presenter types together.
 */
public abstract class SvBravaRelPlayDelegate<M extends SvBravaRelPlayer, P extends SvBravaRelPlayPresenter<?>>
        extends BaseMvpFrameLayout<P>
        implements OnConfirmRiskByNewMethod, ISvBravaRelPlayManagerListener {
    /**
     * 流量提示
     */
    private static volatile boolean flowTipsShown;
    /**
     * Created lazily by initPlayer and set back to null by releasePlayer, so callers must
     * null-check it; a null value means the next initPlayer builds a fresh manager.
     */
    protected M playerManager;
    /**
     * Created once by addCoverView; its tag holds the URL of the cover being loaded or shown, and
     * null means no cover has loaded yet.
     */
    protected ImageView coverView;
    /**
     * Only playback while this is true: checkPlay and isPlayReady both require it, and
     * setUserVisibleHint is the only place in this class that changes it.
     */
    protected boolean visibleToUser = false;
    /**
     * Built once on first registration and reused for every later register and unregister pair.
     */
    private BroadcastReceiver playStateReceiver;
    /**
     * Guards against registering or unregistering the receiver twice; it is set before registering
     * and cleared before unregistering.
     */
    private boolean receiverRegistered = false;
    /**
     * 跟host播放状态同步
     */
    private boolean hostPtsEnabled = false;
    /**
     * True once the current playerManager has been attached to this layout; cleared whenever a new
     * manager is created or the old one is released, so each manager is attached exactly once.
     */
    private boolean listenerAttached = false;
    /**
     * Non-null while an entity load is in flight; loadAndPlay refuses to start a second load until
     * the success, error or other callback clears it.
     */
    private Subscription setupSubscription;
    /**
     * 播放计时
     */
    protected final SvPlayTimeCounterDelegate playTimeCounter = new SvPlayTimeCounterDelegate();
    /**
     * 显示封面
     */
    protected final CoverDisplayTask showCoverTask = new CoverDisplayTask(this, true);
    /**
     * Both cover tasks are posted to the main-thread handler, and scheduling one removes the other
     * first, so a show and a hide never both stay pending.
     */
    protected final CoverDisplayTask hideCoverTask = new CoverDisplayTask(this, false);
    private long lastUpdateTime = 0;

    public SvBravaRelPlayDelegate(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvBravaRelPlayDelegate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true when the presenter has an offline-dialog handler and the dialog was shown with
     * the runnable to run later; false tells checkPlay to carry on with its own checks.
     */
    private boolean postIfPresenterReady(Runnable runnable) {
        // Most methods open with this check: when switches3 is set and the proxy reports the call
        // as supported, the method returns the proxy's result or does nothing instead of running
        // its own body.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                    runnable, this, 255524785043485L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (presenter != null && presenter.getOfflineDialogHandler() != null) {
            presenter.getOfflineDialogHandler().showOfflineDialog(runnable);
            return true;
        }
        return false;
    }

    /**
     * Cancels any pending show and posts a hide 100 ms later, so a brief flicker of surface
     * updates cannot reveal the video too early.
     */
    public void scheduleCoverHide() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255554849815068L).isSupported) {
            ThreadUtils2.removeCallbacks(showCoverTask);
            ThreadUtils2.postDelayed(hideCoverTask, 100);
        }
    }

    /**
     * A cover counts as loaded as soon as a load has started, because onLoadStarted writes the URL
     * into the tag before the bitmap arrives.
     */
    public boolean isCoverLoaded() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    this, 255541964913177L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return coverView != null && coverView.getTag() != null;
    }

    public void refreshSwordState() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            boolean isSupported = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255490425304605L).isSupported;
        }
    }

    /**
     * Applies a freshly loaded entity only when it and the player manager are present and the
     * entity passes checkValid; otherwise the call is silently ignored.
     */
    public void applyEntity(ISvBravaRelEntity entity) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(entity, this, 255533374978079L).isSupported) {
            if (entity != null && playerManager != null && entity.checkValid()) {
                final String coverUrl = entity.getCoverImg();
                // Passes isCoverLoaded() as the flag, so once any URL sits in the tag no new cover
                // is loaded; for example, with tag "a" and a new URL "b" the flag is true and
                // canUpdateCover evaluates to false.
                updateCover(coverUrl, isCoverLoaded());
                playerManager.setDataSource(entity);
                // stopPlayback calls startPlay on the manager and clears the presenter's loading
                // flag, so a valid entity starts playing right after its data source is set.
                stopPlayback();
            }
        }
    }

    /**
     * Only registers when host-PTS sync has been enabled by setEnableHostKGPlayerPts, which
     * onChildReady does; before that, visibility changes leave the receiver off.
     */
    public void registerPlayStateReceiver() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255438885696537L).isSupported) {
            if (hostPtsEnabled && !receiverRegistered) {
                receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zaltatro.android.music.playstatechanged");
                if (playStateReceiver == null) {
                    playStateReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
                                    && com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(context, intent, this, 255795367987228L).isSupported) {
                                return;
                            }
                            // Mirrors the host's playback: when the host starts playing, this
                            // player re-runs checkPlay; when it stops, the effect player is
                            // stopped as well.
                            if (TextUtils.equals("com.zaltatro.android.music.playstatechanged", intent.getAction())) {
                                final boolean canPlay = PlaybackServiceUtil.isPlaying();
                                if (canPlay) {
                                    checkPlay();
                                } else {
                                    pausePlayer();
                                }
                            }
                        }
                    };
                }
                BroadcastUtils.registerAllReceivers(playStateReceiver, filter);
            }
        }
    }

    /**
     * Tears down in order: stop listening to the host, stop the player, drop any pending load and
     * cover tasks, then reset and forget the manager so a later initPlayer starts from scratch.
     */
    public void releasePlayer() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255572029684760L).isSupported) {
            unregisterPlayStateReceiver();
            pausePlayer();
            cancelSetup();
            if (playerManager != null) {
                playerManager.reset();
                playerManager = null;
                listenerAttached = false;
            }
        }
    }

    /**
     * 保证结束异步调用
     */
    public void cancelSetup() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255576324652057L).isSupported) {
            SubscriptionUtils.unsubscribeArray(setupSubscription);
            ThreadUtils2.removeCallbacks(hideCoverTask);
            ThreadUtils2.removeCallbacks(showCoverTask);
            // Clearing the field re-opens loadAndPlay, which refuses to start while
            // setupSubscription is non-null.
            setupSubscription = null;
        }
    }

    public void scheduleCoverShow() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255559144782365L).isSupported) {
            scheduleCoverShow(0);
        }
    }

    /**
     * A delay of zero on the main thread shows the cover immediately; any other delay or a
     * background-thread call posts the task instead, because view visibility must change on the
     * main thread.
     */
    public void scheduleCoverShow(@IntRange(from = 0L) long delay) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(delay, this, 255563439749662L).isSupported) {
            ThreadUtils2.removeCallbacks(hideCoverTask);
            if (delay <= 0 && ThreadUtils2.isMainThread()) {
                showCoverTask.run();
            } else {
                ThreadUtils2.postDelayed(showCoverTask, delay);
            }
        }
    }

    /**
     * Routes to the manager's stopPlay; it does not show the cover or notify the presenter, unlike
     * pausePlayback.
     */
    public void pausePlayer() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255503310207000L).isSupported) {
            if (playerManager != null) {
                playerManager.stopPlay();
            }
        }
    }

    /**
     * Expects presenter to be non-null whenever playerManager is set, since setLoading is called
     * on it without a check.
     */
    public void stopPlayback() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255507605174297L).isSupported) {
            if (playerManager != null) {
                playerManager.startPlay();
                isPlayReady();
                presenter.setLoading(false);
            }
        }
    }

    /**
     * Leaves playStateReceiver in place so registerPlayStateReceiver can reuse the same object
     * next time.
     */
    public void unregisterPlayStateReceiver() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255443180663834L).isSupported) {
            if (receiverRegistered) {
                receiverRegistered = false;
                if (playStateReceiver != null) {
                    BroadcastUtils.unregisterAllReceivers(playStateReceiver);
                }
            }
        }
    }

    /**
     * Loads a cover only when the view exists, the URL is non-empty, no cover is marked loaded and
     * the URL differs from the tag; the default blur drawable is given to the Glide request.
     */
    public void updateCover(final String coverUrl, final boolean isCoverLoaded) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
                && com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(coverUrl, Boolean.valueOf(isCoverLoaded), this, 255546259880474L).isSupported) {
            return;
        }
        final boolean canUpdateCover = coverView != null
                && !TextUtils.isEmpty(coverUrl)
                && !isCoverLoaded
                && !TextUtils.equals(coverUrl, (String) coverView.getTag());
        if (DebugLog.isDebug()) {
            DebugLog.log("SvBravaRelPlayDelegate", ": updateCover = " + coverUrl + " ,canUpdateCover = " + canUpdateCover + ",isCoverLoaded = " + isCoverLoaded);
        }
        if (canUpdateCover) {
            Glide.with(getContext())
                    .n(Uri.parse(coverUrl))
                    .c0()
                    .X(getDefBlurDrawable())
                    .s(new ImageViewTarget<Bitmap>(coverView) {
                        @Override
                        public void setResource(Bitmap resource) {
                            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                                    || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resource, this, 255610684390937L).isSupported) {
                                // Storing the URL in the tag again after success keeps
                                // isCoverLoaded true and makes a repeat call with the same URL a
                                // no-op.
                                coverView.setTag(coverUrl);
                                coverView.setImageBitmap(resource);
                                if (DebugLog.isDebug()) {
                                    DebugLog.logInfo("SvBravaRelPlayDelegate", ": updateCover setResource = " + coverUrl);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                                    || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(e, errorDrawable, this, 255619274325531L).isSupported) {
                                // 置为null表示尚未加载到图片，待之后重新加载
                                super.onLoadFailed(e, errorDrawable);
                                // Clearing the tag after a failure lets isCoverLoaded report
                                // false, so a later updateCover call can retry the same URL.
                                coverView.setTag(null);
                                if (DebugLog.isDebug()) {
                                    DebugLog.logInfo("SvBravaRelPlayDelegate", ": updateCover onLoadFailed = " + coverUrl);
                                }
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                                    || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(placeholder, this, 255614979358234L).isSupported) {
                                super.onLoadStarted(placeholder);
                                // Tagging at start rather than on success blocks duplicate
                                // requests for the same URL while one is still loading.
                                coverView.setTag(coverUrl);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean isPlayReady() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    this, 255580619619354L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        final boolean canPlay = visibleToUser
                && resumed
                && playerManager != null
                && playerManager.isGlInitialized()
                && PlaybackServiceUtil.isPlaying();
        if (DebugLog.isDebug()) {
            DebugLog.log("SvBravaRelPlayDelegate", ": canPlay = " + canPlay + ",mIsVisibleToUser = " + visibleToUser + ",mPlayerManager.isInitGLSuccess = " +
                    (playerManager != null && playerManager.isGlInitialized()) + ",isPlaying = " + PlaybackServiceUtil.isPlaying());
        }
        return canPlay;
    }

    @Override
    public View createView(Context context) {
        return this;
    }

    /**
     * Used both as the initial cover drawable in addCoverView and in the Glide request in
     * updateCover.
     */
    public Drawable getDefBlurDrawable() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    this, 255481835370011L);
            if (proxyResult.isSupported) {
                return (android.graphics.drawable.Drawable) proxyResult.result;
            }
        }
        return CCUtils.getBlurDrawable();
    }

    /**
     * Falls back to createPresenter() when the presenter field is still null.
     */
    public P getPresenter() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    this, 255430295761439L);
            if (proxyResult.isSupported) {
                return (P) proxyResult.result;
            }
        }
        if (presenter == null) {
            return createPresenter();
        } else {
            return presenter;
        }
    }

    @Override
    public void onChildPause() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255468950468120L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.log("SvBravaRelPlayDelegate", ": onChildPause ");
            }
            super.onChildPause();
            pausePlayer();
        }
    }

    @Override
    public void onChildResume() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255464655500319L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.log("SvBravaRelPlayDelegate", ": onChildResume ");
            }
            super.onChildResume();
            checkPlay();
        }
    }

    @Override
    public void onChildDestroy() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            boolean proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255434590729240L).isSupported;
        }
    }

    @Override
    public void onChildReady(View view) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(view, this, 255421705826845L).isSupported) {
            setEnableHostKGPlayerPts(true);
            TransitionManager.beginDelayedTransition(this);
            addCoverView();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visibleToUser) {
            setUserVisibleHint(true);
        }
        onResume();
    }

    @Override
    public void onDestroy() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255567734716959L).isSupported) {
            super.onDestroy();
            releasePlayer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    @Override
    public void onFragmentPause() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255456065565725L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.log("SvBravaRelPlayDelegate", ": onFragmentPause ");
            }
            super.onFragmentPause();
            onPause();
        }
    }

    @Override
    public void onFragmentResume() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255460360533022L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.log("SvBravaRelPlayDelegate", ": onFragmentResume ");
            }
            super.onFragmentResume();
            onResume();
        }
    }

    @Override
    public void onStateChange(SVAEState svaeState, SVAEEffectInfo effectInfo, @IntRange(from = Integer.MIN_VALUE) int errorCode) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
            || !com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(svaeState, effectInfo, Integer.valueOf(errorCode), this, 255584914586651L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.log("SvBravaRelPlayDelegate", ": svaeState = " + svaeState.name() + ",svaeErrorCode = " + errorCode);
            }
            if (svaeState == SVAEState.INIT_GL_SUCCESS) {
                checkPlay();
            }
        }
    }

    /**
     * Safe to call repeatedly: the manager and its listeners are built only once, while
     * initEffectView and checkPlay run on every call.
     */
    public void initPlayer() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
                && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255486130337308L).isSupported) {
            return;
        }
        if (playerManager == null) {
            listenerAttached = false;
            playerManager = createPlayerManager();
            // The same playTimeCounter instance is handed to every new manager, so play-time
            // counting continues across release and re-creation.
            playerManager.setPlayTimeCounter(playTimeCounter);
            playerManager.setSurfaceListener(new SurfaceTextureListenerProxy() {

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                        com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                                surface, this, 255632159227422L);
                        if (proxyResult.isSupported) {
                            return (boolean) proxyResult.result;
                        }
                    }
                    setCoverShown(true);
                    return super.onSurfaceTextureDestroyed(surface);
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                    if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                            || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(surface, this, 255627864260125L).isSupported) {
                        // Hides the cover only on the first frames that arrive while it is
                        // visible, playback is ready and the manager has a valid entity with its
                        // effect resource opened.
                        if (PlayerUtils.isViewVisible(coverView) && playerManager != null) {
                            if (DebugLog.isDebug()) {
                                DebugLog.log("SvBravaRelPlayDelegate", ": onSurfaceTextureUpdated = , isOpenResourceSuccess = " + playerManager.isEffectResourceOpened());
                            }
                            if (isPlayReady()) {
                                if (playerManager.isEntityValid() && playerManager.isEffectResourceOpened()) {
                                    setCoverShown(false);
                                }
                            }
                        }
                    }
                }
            });
        }
        refreshSwordState();
        // Called on every initPlayer, not only when a new manager is created.
        playerManager.initEffectView();
        if (!listenerAttached) {
            listenerAttached = true;
            // Attaching is guarded by listenerAttached so that repeated initPlayer calls do not
            // add the manager to this layout twice.
            playerManager.attachToLayout(this);
        }
        checkPlay();
    }

    /**
     * Decides whether the mobile-data tips dialog is offered in checkPlay; this base version
     * returns true.
     */
    public boolean canShowFlowTipsDialog() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    this, 255520490076188L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return true;
    }

    /**
     * Only stores the flag; the receiver is registered later by registerPlayStateReceiver when the
     * view becomes visible.
     */
    public void setEnableHostKGPlayerPts(boolean enable) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
                && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(enable, this, 255426000794142L).isSupported) {
            return;
        }
        hostPtsEnabled = enable;
    }

    /**
     * Main entry from the page: becoming visible starts listening to the host and builds or
     * re-checks the player, while becoming hidden stops listening, stops the player and shows the
     * cover.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(isVisibleToUser, this, 255451770598428L).isSupported) {
            visibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                registerPlayStateReceiver();
                initPlayer();
            } else {
                unregisterPlayStateReceiver();
                pausePlayback();
            }
        }
    }

    /**
     * Starts at most one entity load at a time: it needs presenter.canLoad, an initialized GL
     * player and no pending subscription, and it expects presenter to be non-null.
     */
    public void loadAndPlay() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255529080010782L).isSupported) {
            final boolean canPlay = presenter.canLoad()
                    && playerManager != null
                    && playerManager.isGlInitialized()
                    && setupSubscription == null;
            if (DebugLog.isDebug()) {
                DebugLog.log("SvBravaRelPlayDelegate", ": checkPlay = " + canPlay + ",mSetupDataSubscription = " + setupSubscription + ",isInitGLSuccess = " +
                        (playerManager != null && playerManager.isGlInitialized()));
            }
            if (canPlay) {
                // The loading flag is set before subscribing and cleared by the callback passed to
                // z or by stopPlayback after a valid entity is applied.
                presenter.setLoading(true);
                SubscriptionUtils.unsubscribeArray(setupSubscription);
                // The load runs on the io scheduler and its results are delivered on the main
                // thread, so applyEntity and view updates happen on the UI thread.
                setupSubscription = presenter.loadEntity(presenter.getRequestParam())
                        .B0(Schedulers.io())
                        .a0(AndroidSchedulers.mainThread())
                        .z(new rx.functions.Action0() {
                            @Override
                            public void call() {
                                if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                                        || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255636454194719L).isSupported) {
                                    presenter.setLoading(false);
                                    setupSubscription = null;
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log("SvBravaRelPlayDelegate", ": checkPlay doOnSubscribe,isInMainThread = " + ThreadUtils2.isMainThread());
                                    }
                                }
                            }
                        })
                        .z0(new Action1<ISvBravaRelEntity>() {
                            @Override
                            public void call(ISvBravaRelEntity entity) {
                                if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                                        || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(entity, this, 255799662954525L).isSupported) {
                                    applyEntity(entity);
                                    // Clearing the subscription after success or error lets the
                                    // next checkPlay start a new load.
                                    setupSubscription = null;
                                }
                            }
                        }, new SimpleErrorAction1() {
                            @Override
                            public void call(Throwable throwable) {
                                super.call(throwable);
                                setupSubscription = null;
                            }
                        });
            }
        }
    }

    /**
     * Nothing happens unless the view is visible and resumed. With no network it only notifies; on
     * Wi-Fi it loads straight away; otherwise it tries the offline dialog, then the mobile-data
     * tips dialog, and falls through to loadAndPlay when neither applies.
     */
    public void checkPlay() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255516195108891L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.log("SvBravaRelPlayDelegate", ": checkPlay ,mIsVisibleToUser = " + this.visibleToUser + ",hasResume = " + hasResumed() + ",isShowFlowTipsDialog = " + flowTipsShown
                        + "\n,isNetworkConected = " + DeviceInfoUtils.isNetworkConnected(AppState.getContext()) + ",isWifiConnected = " + DeviceInfoUtils.isWifiConnected(AppState.getContext()) +
                        ",isOnline = " + CommonEnvManager.isOnline() + ",canShowFlowTipsDialog = " + canShowFlowTipsDialog());
            }
            if (visibleToUser && hasResumed()) {
                if (!DeviceInfoUtils.isNetworkConnected(AppState.getContext())) {
                    PlaybackSupportUtil.notifyNoNetwork();
                    return;
                } else if (DeviceInfoUtils.isWifiConnected(AppState.getContext())) {
                    if (DebugLog.isDebug()) {
                        DebugLog.log("SvBravaRelPlayDelegate", ": checkPlay " + "wifi");
                    }
                    loadAndPlay();
                    return;
                }
                Pair<String, String> tips = new Pair<>("继续播放", "继续播放");
                // When offline and the presenter can show the offline dialog, playback waits for
                // that dialog to run loadAndPlay; if no handler exists, the flow continues to the
                // tips checks.
                if (!CommonEnvManager.isOnline()) {
                    final boolean isShowOfflineDialog = postIfPresenterReady(new Runnable() {
                        @Override
                        public void run() {
                            loadAndPlay();
                        }
                    });
                    if (DebugLog.isDebug()) {
                        DebugLog.log("SvBravaRelPlayDelegate", ": checkPlay " + "isShowOfflineDialog");
                    }
                    if (isShowOfflineDialog) {
                        return;
                    }
                }
                if (canShowFlowTipsDialog()) {
                    // flowTipsShown is static, so while any instance has the tips dialog open,
                    // every other instance returns here without loading.
                    if (flowTipsShown) {
                        return;
                    }
                    final Context context = getContext();
                    // If the context cannot host a dialog, the tips are skipped and the content
                    // loads anyway.
                    if (!SystemUtils.canShowDialog(context)) {
                        loadAndPlay();
                        return;
                    }
                    if (!flowTipsShown) {
                        if (DebugLog.isDebug()) {
                            DebugLog.log("SvBravaRelPlayDelegate", ": checkPlay " + "canShowFlowTipsDialog");
                        }
                        // Set before showing so a second checkPlay during the dialog hits the
                        // early return above; both click callbacks clear it again.
                        flowTipsShown = true;
                        SystemUtils.showFlowTipsDialog(context, tips, 3, new NewDialogFlowDialog.OnDialogClickListener() {
                            @Override
                            public void onNegativeClick() {
                                if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                                        || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255778188118040L).isSupported) {
                                    flowTipsShown = false;
                                }
                            }

                            @Override
                            public void onOptionClick(int which) {
                                if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                                        || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(which, this, 255773893150239L).isSupported) {
                                    flowTipsShown = false;
                                    // Options 0 and 1 both turn the flow tips setting off and
                                    // start loading; any other option only clears the shown flag.
                                    if (which == 0 || which == 1) {
                                        CommonSettingPrefs.getInstance().setFlowTipsEnabled(false);
                                        if (DebugLog.isDebug()) {
                                            DebugLog.log("SvBravaRelPlayDelegate", "checkPlay: " + "play showFlowTipsDialog");
                                        }
                                        loadAndPlay();
                                    }
                                }
                            }
                        });
                        return;
                    }
                }
                loadAndPlay();
            }
        }
    }

    /**
     * Routes to the posted show or hide tasks, so callers never change the cover's visibility
     * directly.
     */
    public void setCoverShown(boolean showCover) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(showCover, this, 255550554847771L).isSupported) {
            if (showCover) {
                scheduleCoverShow();
            } else {
                scheduleCoverHide();
            }
        }
    }

    @NonNull
    public abstract M createPlayerManager();

    /**
     * Creates the cover only once, full size and centered on top of existing children, starting
     * with the blur drawable until updateCover loads a real image.
     */
    public void addCoverView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
                && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255477540402714L).isSupported) {
            return;
        }
        if (coverView == null) {
            coverView = new KGImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverView.setBackgroundColor(Color.TRANSPARENT);
            coverView.setImageDrawable(getDefBlurDrawable());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(coverView, params);
        }
    }

    /**
     * Unlike pausePlayer, this also shows the cover and tells the presenter, if any, that playback
     * paused.
     */
    public void pausePlayback() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null
                || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255499015239199L).isSupported) {
            pausePlayer();
            setCoverShown(true);
            if (presenter != null) {
                presenter.onPlayPaused();
            }
        }
    }

    /**
     * Reads the resumed flag kept by the base layout.
     */
    public boolean hasResumed() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    this, 255511900141594L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return resumed;
    }

    /**
     * Static and holding the delegate weakly, so a task still queued on the main thread does not
     * keep a released view alive.
     */
    private static class CoverDisplayTask implements Runnable {
        private final boolean showCover;
        private WeakReference<SvBravaRelPlayDelegate<? extends SvBravaRelPlayer, ? extends SvBravaRelPlayPresenter<?>>> delegateRef;

        public CoverDisplayTask(SvBravaRelPlayDelegate<? extends SvBravaRelPlayer, ? extends SvBravaRelPlayPresenter<?>> delegate, boolean showCover) {
            delegateRef = new WeakReference<>(delegate);
            this.showCover = showCover;
        }

        @Override
        public void run() {
            SvBravaRelPlayDelegate<? extends SvBravaRelPlayer, ? extends SvBravaRelPlayPresenter<?>> delegate = this.delegateRef.get();
            // If the delegate has already been collected, the task does nothing except drop its
            // own queued copies.
            if (delegate != null) {
                PlayerUtils.setVisible(this.showCover, delegate.coverView);
                if (DebugLog.isDebug()) {
                    DebugLog.log("SvBravaRelPlayDelegate", ": checkShowCover show= " + showCover);
                }
            }
            // Removing any other queued copies of this task keeps a stale duplicate from flipping
            // the cover again after this run.
            ThreadUtils2.removeCallbacks(this);
        }
    }
}
