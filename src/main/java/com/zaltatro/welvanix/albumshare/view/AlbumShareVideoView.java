/*
 * Shows an album-share video card in which the share video loops in an SVPlayerView over a cover
 * image, with a watermark, a play toggle and a progress line. A share-item click pauses playback
 * and hands the share to an AlbumShareVideoDelegate, whose start, progress, failure and success
 * callbacks are relayed on the UI thread to a single ProgressListener. Playback depends on two
 * flags: surfaceReady, set by the surface listener, and playerPrepared, set only in onPrepared and
 * cleared by every preparePlayer call and by surface loss. bindShare must run first, because
 * through bindInfo it stores shareInfo and registers the player listeners, and it creates the
 * delegate. Every method except the constructors, initViews, the play button's click handler and
 * the Runnable bodies first offers the call to SwordProxy when SwordSwitches.switches2 is set, and
 * returns early if the proxy reports it as supported.
 */
package com.zaltatro.welvanix.albumshare.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.SvDecodeConfigHelper;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.welvanix.albumshare.delegate.AlbumShareInterface;
import com.zaltatro.welvanix.albumshare.delegate.AlbumShareVideoDelegate;
import com.zaltatro.welvanix.albumshare.entity.AlbumShareInfo;
import com.zaltatro.welvanix.sollerix.widget.ProgressBorderView;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.api.SuperPlayerListener;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import moduleres.ModuleLayoutRes;
import moduleres.ResIds;
import app.share4.AlbumSharePaths;

public class AlbumShareVideoView extends FrameLayout implements AlbumShareInterface {
    private ImageView coverView;
    private SVPlayerView player;
    private AlbumShareWatermark watermark;
    private ImageView playButton;
    private ImageView playIconView;
    private TextView epNameView;
    private TextView singerView;
    private ProgressBorderView progressBorder;
    private View maskView;
    private VideoPlayProgressLineView progressLine;

    /**
     * Set only by bindInfo with a non-null argument; preparePlayer reads the video URL from it.
     */
    private AlbumShareInfo shareInfo;
    /**
     * True between onSurfaceAvailable and onSurfaceDestory; preparePlayer does nothing while it is
     * false.
     */
    private boolean surfaceReady = false;
    /**
     * True only after onPrepared for the latest prepareAsync; startPlaying and onShareItemClick
     * refuse to act until it is set.
     */
    private boolean playerPrepared = false;
    private int pendingState = 0;

    private AlbumShareVideoDelegate delegate;

    public AlbumShareVideoView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumShareVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumShareVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Calls preparePlayer once straight away, which only starts preparation if the surface already
     * exists, then registers listeners so that a later surface arrival retries it. The video
     * source itself is read from shareInfo inside preparePlayer.
     */
    private void setupPlayer(String videoPath) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(videoPath, this, 114447993705494L).isSupported) {
            return;
        }
        if (player == null) {
            return;
        }
        preparePlayer();
        player.setSurfaceUpdateListener(new IPlayerView.ISurfaceUpdateListener() {
            @Override
            public void onSurfaceAvailable() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114426518869009L).isSupported) {
                    return;
                }
                // The flag must be set before preparePlayer, which returns early while the surface
                // is not ready.
                surfaceReady = true;
                preparePlayer();
            }

            @Override
            public void onSurfaceDestory() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114422223901712L).isSupported) {
                    return;
                }
                // Clearing both flags makes startPlaying and onShareItemClick wait for a new
                // surface and a fresh prepare.
                surfaceReady = false;
                playerPrepared = false;
            }

            @Override
            public void onSurfaceUpdate() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114417928933911L).isSupported) {
                    return;
                }
            }
        });
        player.setSuperPlayerListener(new SuperPlayerListener() {

            @Override
            public void onCompletion(IVideoPlayer player) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(player, this, 114435108803603L).isSupported) {
                    return;
                }
                super.onCompletion(player);
                // Restarting from onCompletion loops the video; startPlaying goes through the same
                // readiness checks as a button press.
                startPlaying();
            }

            @Override
            public boolean onError(IVideoPlayer player, SourceInfo info, int arg2, int arg3) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy4Arg(player, info, arg2, arg3, this, 114439403770900L);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                }
                // The toast asks the user to tap the button to retry, and showing the play icon
                // gives them that button state; a tap leads to startPlaying, which re-prepares if
                // needed.
                ToastUtil.showToast("视频出了点问题，点击按钮重新播放试试");
                if (playIconView != null) {
                    playIconView.setVisibility(VISIBLE);
                }
                return super.onError(player, info, arg2, arg3);
            }

            @Override
            public void onPrepared(IVideoPlayer player) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(player, this, 114430813836306L).isSupported) {
                    return;
                }
                DebugLog.logDebugPair("ykf", "onPrepared");
                super.onPrepared(player);
                // This is the only place playerPrepared becomes true, so playback and sharing are
                // unlocked only by a completed asynchronous prepare.
                playerPrepared = true;
            }
        });
    }

    /**
     * Runs from the constructor, so every view field is assigned before bindShare or a click can
     * use it.
     */
    private void initViews() {
        // 1. 加载视频分享布局
        View root = LayoutInflater.from(getContext()).inflate(ModuleLayoutRes.albumShareVideoLayout, this);

        // 2. 初始化UI元素引用
        // 封面图/预览图
        coverView = root.findViewById(ResIds.coverId);
        // 视频播放器
        player = root.findViewById(ResIds.playerId);
        // 水印控件
        watermark = root.findViewById(ResIds.watermarkId);
        // 播放图标
        playIconView = root.findViewById(ResIds.playIconId);
        // EP名称
        epNameView = root.findViewById(ResIds.epNameId);
        // 歌手名称
        singerView = root.findViewById(ResIds.singerId);
        // 进度条边框View
        progressBorder = root.findViewById(ResIds.progressBorderId);
        // 设置进度条边框圆角为20dp
        progressBorder.setCornerRadius(DeviceInfoUtils.dpToPx(getContext(), 20.0F));
        // 播放按钮
        playButton = root.findViewById(ResIds.playButtonId);
        // 遮罩层
        maskView = root.findViewById(ResIds.maskId);
        // 视频播放进度条
        progressLine = root.findViewById(ResIds.progressLineId);

        // 播放按钮点击事件
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens if the player view was not found; otherwise the button toggles
                // on player.isPlaying, so pausing shows the play icon and resuming goes through
                // startPlaying's readiness checks.
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlaying();
                }
            }
        });
    }

    /**
     * playerPrepared is cleared before the early-return checks, so any call, even one that cannot
     * prepare yet, marks the player unready until onPrepared fires again.
     */
    private void preparePlayer() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114452288672791L).isSupported) {
            return;
        }
        playerPrepared = false;
        if (shareInfo == null || player == null || !surfaceReady) {
            return;
        }

        // Hardware decoding is used only when SvDecodeConfigHelper reports support, and the path
        // is the video URL from the stored shareInfo.
        DataSource dataSource = new DataSource();
        dataSource.setUseHardware(SvDecodeConfigHelper.getInstance().isDecodeSupported());
        dataSource.setPath(shareInfo.getVideoUrl());
        dataSource.setUseMediaExtractor(true);
        dataSource.setModuleId(21);
        player.setFitMode(3);
        player.setDataSource(getContext(), dataSource);
        // Preparation is asynchronous; completion arrives in the onPrepared listener registered by
        // setupPlayer.
        player.prepareAsync();
    }


    /**
     * Sharing needs a live surface and a prepared player; otherwise it shows a toast asking the
     * user to try later and returns. Playback is paused before the delegate starts, and without a
     * delegate the click only pauses.
     */
    @Override
    public void onShareItemClick(@IntRange(from = 0, to = Long.MAX_VALUE) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 114482353444374L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!surfaceReady || !playerPrepared) {
            ToastUtil.showToast("视频出了点问题，请稍后再试");
            return;
        }
        pausePlayback();
        if (delegate != null) {
            // Each callback posts its work through runOnUiThread so listener calls run on the UI
            // thread, which requires the view's context to be an Activity. onStart resets progress
            // to 0, and both onFail and onSuccess end with notifyShareFinished; onFail also shows
            // the delegate's message as a toast.
            delegate.share(position, new AlbumShareVideoDelegate.ShareVideoCallback() {
                @Override
                public void onFail(int code, String message) {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy2Arg(code, message, this, 114563957824529L);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyShareFinished();
                            ToastUtil.showToast(message);
                        }
                    });
                }

                @Override
                public void onProgressUpdate(int progress) {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(progress, this, 114555367889431L);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress(progress);
                        }
                    });
                }

                @Override
                public void onStart() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114551072922134L).isSupported) {
                        return;
                    }
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyShareStarted();
                            notifyProgress(0);
                        }
                    });
                }

                @Override
                public void onSuccess(String res) {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(res, this, 114559662857232L);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyShareFinished();
                        }
                    });
                }
            });
        }
    }

    /**
     * Releases the delegate created by bindShare; does nothing if bindShare has not run.
     */
    public void cancelShare() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114486648411671L).isSupported) {
            return;
        }
        if (delegate != null) {
            delegate.release();
        }
    }

    /**
     * bindInfo runs first, so the view holds shareInfo and the player listeners before the
     * delegate is built with the same info, save path and initiator.
     */
    public void bindShare(AlbumShareInfo shareInfo, AlbumSharePaths savePath, Initiator initiator) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(shareInfo, savePath, initiator, this, 114490943379472L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        bindInfo(shareInfo);
        delegate = new AlbumShareVideoDelegate(getContext(), shareInfo, savePath, initiator);
    }

    /**
     * False when the player view was not found; otherwise it reflects the player's own playing
     * state.
     */
    public boolean isPlaying() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 114460878607889L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return player != null && player.isPlaying();
    }

    /**
     * Besides pausing, it stops progress polling by removing progressRunnable, so the line freezes
     * at the last position shown.
     */
    public void pausePlayback() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114478058477077L).isSupported) {
            return;
        }
        if (player != null) {
            playIconView.setVisibility(VISIBLE);
            player.pausePlay();
        }
        if (progressLine != null) {
            progressLine.removeCallbacks(progressRunnable);
        }
    }

    /**
     * A null argument returns before anything changes, keeping any earlier shareInfo. Each
     * accepted call stores the info, registers fresh player listeners through setupPlayer, and
     * loads the cover only when its URL is non-empty.
     */
    public void bindInfo(AlbumShareInfo shareInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(shareInfo, this, 114443698738197L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (shareInfo == null) {
            return;
        }
        this.shareInfo = shareInfo;
        setupPlayer(shareInfo.getVideoUrl());
        String videoCover = shareInfo.getVideoCover();
        if (coverView != null && !TextUtils.isEmpty(videoCover)) {
            Glide.with(getContext()).load(videoCover).into(coverView);
        }
        if (epNameView != null) {
            epNameView.setText(shareInfo.getEpName());
        }
        if (singerView != null) {
            singerView.setText(shareInfo.getSingerName());
        }
        if (watermark != null) {
            // The watermark applies its own fallbacks for blank invitation text and nickname.
            watermark.bindInfo(shareInfo);
        }
    }

    /**
     * When the surface or the prepare is missing, it shows a toast and calls preparePlayer instead
     * of playing, so a second press after onPrepared can succeed.
     */
    public void startPlaying() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114456583640592L).isSupported) {
            return;
        }
        if (player == null) {
            return;
        }
        if (!surfaceReady || !playerPrepared) {
            ToastUtil.showToast("视频出了点问题，点击按钮重新播放试试");
            preparePlayer();
            return;
        }
        PlayControlHelper.releasePlayer();
        if (player != null) {
            playIconView.setVisibility(INVISIBLE);
            player.startPlay();
        }
        // The cover is hidden only once playback actually starts, so it stays visible during
        // preparation and after errors before the first play.
        ViewUtils.setGone(coverView);

        if (progressLine != null) {
            progressLine.setVisibility(VISIBLE);
            // Removing pending callbacks before posting keeps a single polling chain; without it,
            // repeated starts would each add a chain updating every 250 ms.
            progressLine.removeCallbacks(progressRunnable);
            progressLine.postDelayed(progressRunnable, 250);
        }
    }

    /**
     * Receives share-export events, not playback events; when they come from onShareItemClick's
     * delegate callbacks, all three arrive on the UI thread.
     */
    public interface ProgressListener {
        public void onShareStarted();
        public void onShareFinished();
        public void onProgressUpdate(int progress);
    }

    /**
     * Reads position and duration in milliseconds and reposts itself after 250 ms, so it keeps
     * running until it is removed or until player or progressLine is null.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && progressLine != null) {
                long position = player.getPlayPositionMs();
                long duration = player.getPlayDurationMs();
                progressLine.setProgress(position, duration);
                progressLine.postDelayed(progressRunnable, 250);
            }
        }
    };

    /**
     * Each notify method does nothing when no listener is set.
     */
    public void notifyShareStarted() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114469468542483L).isSupported) {
            return;
        }
        if (progressListener != null) {
            progressListener.onShareStarted();
        }
    }

    /**
     * Forwards the delegate's progress value unchanged; onStart sends 0 first.
     */
    public void notifyProgress(@IntRange(from = 0, to = Long.MAX_VALUE) int progress) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(progress, this, 114465173575186L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (progressListener != null) {
            progressListener.onProgressUpdate(progress);
        }
    }

    public void notifyShareFinished() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114473763509780L).isSupported) {
            return;
        }
        if (progressListener != null) {
            progressListener.onShareFinished();
        }
    }

    /**
     * Holds one listener at a time; setProgressListener replaces it, and passing null silences
     * notifications.
     */
    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener listener) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listener, this, 114495238346769L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        progressListener = listener;
    }
}
