/*
 * Runs the upload screen for a contributed short video. It binds the player controls and the
 * upload widgets, and mirrors player progress onto a seek bar. An upload starts only after
 * offline, network and login checks pass. Upload progress arrives through a forever-observer on
 * shared upload progress data. Each change of the shared uploadState is routed through
 * dispatchUploadState, which swaps between the running, failed and success layouts and animates
 * the result card. bindViews must run before any state change, because the state methods use the
 * views it looks up, and onDestroy must run to detach the observer, the event bus and the 20 ms
 * polling handler.
 */
package com.zaltatro.welvanix.mvcontribut.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.useraccount.LoginRegLauncher;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.shortvideo.event.SvLvOpusEditEvent;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import com.zaltatro.fanxing.util.FxActivityCleaner;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.api.upload.VideoUploader;
import com.zaltatro.welvanix.mvcontribut.MvContributeUtil;
import com.zaltatro.welvanix.mvcontribut.activity.KGCCVideoPublishActivity;
import com.zaltatro.welvanix.mvcontribut.activity.KGAlveTixActivity;
import com.zaltatro.welvanix.mvcontribut.activity.KGUploadCoverEditActivity;
import com.zaltatro.welvanix.mvcontribut.entity.ContributeEnv;
import com.zaltatro.welvanix.mvcontribut.view.SVMaskProgress;
import com.zaltatro.welvanix.mvcontribut.view.VerbatimTextView;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.delegate.ISyveNorDelegate;
import com.zaltatro.welvanix.upload.uploadImpl.UploadProgressCenter;
import com.zaltatro.welvanix.upload.uploadImpl.entity.UploadProgressEntity;
import com.zaltatro.publish.cover.CoverEntity;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.utils.asyn.ITaskHost;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.zaltatro.shortvideo.widget.SVRoundRelativeLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.video.guide.CoverGuideAnimator;
import app.video.guide.VideoEditPlayDelegate;
import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;
import pageevent.CloseActivityEvent;
import sveditres.DrawableRes2;
import sveditres.ResIds;
import svutil.DisplayUtils2;
import svutil.Logger2;
import app.sv.util.TimeFormatter;
import paster.holder.ReservedHolder;
import app.user.CommonEnvManager;
import app.material.beats.FrameExtractor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the screen's edit delegate and task host. It is also the single click listener for the
 * action button, the play/pause button and the cover layout.
 */
public class VideoUploadBarDelegate implements ISyveNorDelegate, ITaskHost, View.OnClickListener {
    private KGAlveTixActivity activity;
    private ProgressHandler handler;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private VerbatimTextView tipText;
    private TextView actionButton;
    private LottieAnimationView resultAnimation;
    private VerbatimTextView percentText;
    private boolean loading = false;
    private TextView statusText;
    private TextView descText;
    private View funcsView;
    private ImageView blurImage;
    private ImageView thumbImage;
    private TextView musicNameText;
    private TextView musicAuthorText;
    private ImageView playPauseButton;
    private View progressLayout;
    private SVMaskProgress maskProgress;
    private View coverContainer;
    private View rootView;
    private View titleContainer;
    private View resultView;
    private SVRoundRelativeLayout coverLayout;
    private View controlBar;
    /**
     * Cleared in onPause and set in onResume. While it is false, progress past 40 also rebuilds
     * the cover bitmap with its reveal animation.
     */
    private boolean resumed = true;
    /**
     * Playback position and length. They come from event code 1 or from seek bar drags;
     * refreshProgressUi copies them into the seek bar and the time labels.
     */
    int playPosition = 0;
    int totalDuration = 0;
    /**
     * Set false by event code 5 and true by event code 50, together with the dimming or restoring
     * of the playback controls.
     */
    public boolean playable = true;
    private View timelineView;
    private View coverPreviewView;
    /**
     * Holds one of the UploadState values and starts as STATUS_NORMAL. setUploadState only stores
     * it, while changeUploadState also redraws the matching layout.
     */
    private int uploadState = 1;
    /**
     * Percent of the current upload step, taken from the progress entity. showRunningState prints
     * it as text and scales it to 0..1, so 37 gives "37%" and 0.37.
     */
    public int uploadProgress;
    private ImageView coverPreviewImage;
    private CoverGuideAnimator presenter;
    private Dialog offlineDialog;
    private MessageDialog tipDialog;
    /**
     * Set when the login screen is launched from startUpload2. The next onResume restarts the
     * upload if login succeeded, and then always clears the flag.
     */
    private boolean pendingLogin = false;
    private ImageView statusImage;

    /**
     * 是否已经重试过了
     */
    private boolean retried = false;
    /**
     * True when the contribute environment carries a non-empty extra string. It is only passed to
     * the publish-task statistics when a result is shown.
     */
    private boolean hasExtra;

    /**
     * Shown in descText by showSuccessState; failedTip below is shown by showFailedState. Both are
     * public, so callers can replace them before a result appears.
     */
    public String successTip = "若作品入选我们将在「消息」通知您领取奖励";
    public String failedTip = "视频上传失败，请点击下方按钮重新上传";

    public void onEventMainThread(ShortPayload event) {
        // When the global proxy switch is set and the proxy reports the call as supported, the
        // method returns at once and none of its own steps run. Most methods here open with this
        // same check; where a value is returned, the proxy's result is returned instead.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 116728621373969L).isSupported) {
            return;
        }
        if(event == null){
            return;
        }
        // Code 1 carries a Pair of play position and total length. Storing them and sending a
        // progress message starts or refreshes the 20 ms seek bar polling.
        if (1 == event.code) {
                // The unchecked cast assumes that every code 1 payload is a Pair of two Integers;
                // any other payload throws here.
                Pair<Integer, Integer> payload = (Pair<Integer, Integer>) event.payload;
                playPosition = payload.first;
                totalDuration = payload.second;
                if (handler != null) {
                    handler.sendEmptyMessage(ProgressHandler.msgProgress);
                }
                long backgroundMusicTime = SyveNorSessionManager.getInstance()
                        .getBackgroundMusicTime();
        } else if (event.code == 0) {
            // Code 0 carries a Boolean play state: true shows the "on" icon and false the "off"
            // icon. A non-Boolean payload fails the cast.
            playPauseButton.setImageDrawable(activity.getResources().getDrawable(((boolean)event.payload)? DrawableRes2.ic_state_on: DrawableRes2.ic_state_off));
        } else if (5 == event.code) {
                playable = false;
                // The UI changes are posted to the seek bar's queue, so they run after the event
                // handler returns and after any pending layout work.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if(seekBar == null)return;
                        long playerVideoTotalTime = SyveNorSessionManager.getInstance()
                                .getPlayerVideoTotalTime();
                        // While playback is locked, the seek bar's range and total-time label
                        // follow the player's full video length rather than the last code 1
                        // duration.
                        seekBar.setMax((int) playerVideoTotalTime);
                        timelineView.setAlpha(0.1f);
                        timelineView.setEnabled(false);
                        playPauseButton.setAlpha(0.1f);
                        playPauseButton.setEnabled(false);
                        playPauseButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes2.ic_state_off));
                        totalTimeText.setText(TimeFormatter.formatMinuteSecond(playerVideoTotalTime));
                        currentTimeText.setAlpha(0.1f);
                        totalTimeText.setAlpha(0.1f);
                    }
                });

        }

    }

    public void onEventMainThread(ShortPayloadText event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 116732916341266L).isSupported) {
            return;
        }
        if(event == null){
            return;
        }
        // Code 50 undoes the dimming done for code 5, fully restoring the alpha and the enabled
        // state of the timeline and play/pause controls.
        if (50 == event.code) {
            playable = true;
            timelineView.setAlpha(1f);
            timelineView.setEnabled(true);
            playPauseButton.setAlpha(1f);
            playPauseButton.setEnabled(true);
            currentTimeText.setAlpha(1f);
            totalTimeText.setAlpha(1f);
        }
    }

    /**
     * The four states use distinct bit values 1, 2, 4 and 8. Every switch in this class matches
     * them exactly, so an unknown value falls through with no UI change.
     */
    public @interface UploadState {
        int STATUS_NORMAL = 1;
        int STATUS_RUNNING = 2;
        int STATUS_SUCCESS = 4;
        int STATUS_FAILED = 8;
    }

    public VideoUploadBarDelegate(KGAlveTixActivity activity) {
        this.activity = activity;
        // The handler holds this delegate only weakly. A queued progress or init message therefore
        // cannot keep a destroyed screen in memory.
        handler = new ProgressHandler(this);
        // 注册 播放进度 监听器
        SvEnvInnerManager.getInstance().eventBusRegister(this);
        // Reads the contribute environment once. A later change to its extra does not update
        // hasExtra.
        checkContributeExtra();
    }

    private void checkContributeExtra() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116694261635089L).isSupported) {
            return;
        }
        ContributeEnv env = MvContributeUtil.getContributeEnv();
        // A null environment or an empty extra leaves hasExtra false.
        if (env != null && !TextUtils.isEmpty(env.extra)) {
            hasExtra = true;
        }
    }

    /**
     * 绑定 视频/音频
     */
    private void bindTopViews(View rootView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 116707146536980L).isSupported) {
            return;
        }
        // All views looked up here must exist in rootView, because click listeners are set on them
        // right away. initTouchAndSeek depends on seekBar being found first.
        controlBar = rootView.findViewById(ResIds.control_bar);
        funcsView = rootView.findViewById(ResIds.funcs_layout);
        blurImage = rootView.findViewById(ResIds.blur_image);
        coverLayout = rootView.findViewById(ResIds.cover_layout);
        coverLayout.setOnClickListener(this);
        thumbImage = rootView.findViewById(ResIds.thumb_image);
        seekBar = rootView.findViewById(ResIds.seek_bar);
        currentTimeText = rootView.findViewById(ResIds.current_time_text);
        totalTimeText = rootView.findViewById(ResIds.total_time_text);
        musicNameText = rootView.findViewById(ResIds.music_name_text);
        titleContainer = rootView.findViewById(ResIds.title_container);
        musicAuthorText = rootView.findViewById(ResIds.music_author_text);
        playPauseButton = rootView.findViewById(ResIds.play_pause_button);
        playPauseButton.setOnClickListener(this);
        // The cover guide animator is created against the same root view. stopPreview and
        // pausePresenter do nothing until this has run, because they check for null.
        presenter = new CoverGuideAnimator(activity, rootView);
    }

    /**
     * 绑定 上传的进度条 已经 进度值
     */
    private void bindProgressViews(View rootView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 116715736471574L).isSupported) {
            return;
        }
        progressLayout = rootView.findViewById(ResIds.progress_layout);
        maskProgress = rootView.findViewById(ResIds.mask_progress);
        percentText = rootView.findViewById(ResIds.percent_text);
        // Both colour pairs are set before any setPercent call from showRunningState, which later
        // splits each text by progress.
        percentText.setColors(0xFFFFFFFF, 0xFF00BAFF);
        percentText.setTextSize(26);
        tipText = rootView.findViewById(ResIds.tip_text);
        // A fixed tip asks the user not to lock the screen or switch apps during upload.
        tipText.setText("上传过程中，请勿锁屏或切换程序");
        tipText.setColors(0xFFFFFFFF, 0xFF00BAFF);
        tipText.setTextSize(10);
        maskProgress.setMaskColor(0x5900BAFF);
    }

    private void bindPreviewViews(View rootView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 116720031438871L).isSupported) {
            return;
        }
        // 上传完成后显示视频画面；上传成功信息
        ViewStub coverEdit = rootView.findViewById(ResIds.cover_preview_stub);
        // A ViewStub removes itself from the hierarchy when inflated, so a second lookup returns
        // null. The inflated view is kept and reused, which makes repeated calls from
        // updateActionState safe.
        if (coverPreviewView == null) {
            coverPreviewView = coverEdit.inflate();
        }
        coverPreviewImage = coverPreviewView.findViewById(ResIds.cover_preview_image);

        ViewStub resultMask = rootView.findViewById(ResIds.result_stub);
        if (resultView == null) {

            resultView = resultMask.inflate();

        }
        // The result card starts hidden. Only showFailedState and showSuccessState make it visible
        // again.
        resultView.setVisibility(View.GONE);
        // These views are looked up from the root rather than from the inflated stub. This works
        // because the inflated layout now sits inside rootView.
        statusImage = rootView.findViewById(ResIds.status_image);
        coverContainer = rootView.findViewById(ResIds.cover_container);
        resultAnimation = rootView.findViewById(ResIds.result_animation);
        statusText = rootView.findViewById(ResIds.status_text);
        descText = rootView.findViewById(ResIds.desc_text);
        actionButton = rootView.findViewById(ResIds.action_button);
        // The same action button means upload, retry or return, depending on uploadState; onClick
        // decides which.
        actionButton.setOnClickListener(this);

    }

    /**
     * 设置播放器 拖动条事件
     */
    private void initTouchAndSeek(View rootView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 116711441504277L).isSupported) {
            return;
        }
        timelineView = rootView.findViewById(ResIds.timeline_layout);
        // Touches anywhere on the timeline strip drive the seek bar. Dragging a thin bar is easy
        // even when the finger misses it vertically.
        timelineView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                // Only touches within 500 px above or below the seek bar's hit rect are
                // redirected; farther touches are left to other views.
                if (event.getY() < rect.top - 500 || event.getY() > rect.bottom + 500) {
                    return false;
                }

                //将触摸事件映射到SeekBar的中央
                float y = rect.top + rect.height() / 2f;
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                // The new event keeps the original times, action and meta state, so the seek bar
                // sees a normal down/move/up sequence.
                MotionEvent seekbarMotionEvent = MotionEvent
                        .obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y,
                                event.getMetaState());
                // The seek bar's own return value is passed on, so the timeline consumes the
                // gesture exactly when the seek bar does.
                return seekBar.onTouchEvent(seekbarMotionEvent);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(seekBar, progress, fromUser, this, 116556822679569L).isSupported) {
                    return;
                }
                // Any progress change, from the user or from code, updates playPosition and
                // triggers a refresh. refreshProgressUi skips the work while seeking is true.
                if (handler != null) {
                    playPosition = progress;
                    handler.sendEmptyMessage(ProgressHandler.msgProgress);
                }
                // The reported progress is written back to the bar.
                seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(seekBar, this, 116561117646866L).isSupported) {
                    return;
                }
                // This blocks the polling refresh during a drag, so the player's position cannot
                // pull the thumb away from the finger.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(seekBar, this, 116565412614163L).isSupported) {
                    return;
                }
                seeking = false;
                // The drag's end is reported as upload action 3 before the seek request is sent.
                MvContributeUtil.handleUploadAction(3);
                // The drag is counted as a preview-page click while an upload runs and as an
                // edit-page click otherwise.
                if (uploadState == UploadState.STATUS_RUNNING) {
                    KGCCUploadStatistics.getInstance()
                            .dk_ting_player_publish_previewpage_click(3);
                } else {
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(4);
                }
                // Asks the player to seek by posting text event code 3 with the final progress.
                // The player's next code 1 event then brings playPosition back in step.
                SvEnvInnerManager.getInstance()
                        .eventBusPost(new ShortPayloadText((short) 3, seekBar.getProgress()));
            }
        });
    }

    /**
     * 显示音乐数据
     */
    private void showMusicInfo() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116698556602386L).isSupported) {
            return;
        }
        // Any missing link in the chain (play entity, its kadian entity, or the audio) leaves the
        // music labels unchanged.
        BackgroundMusicPlayEntity backgroundMusicPlayEntity = SyveNorSessionManager.getInstance()
                .getBackgroundMusicPlayEntity();
        if (backgroundMusicPlayEntity != null) {
            BackgroundMusicEntity kadian = backgroundMusicPlayEntity.kadian;
            if (kadian != null) {
                AudioEntity audio = kadian.audio;
                if (audio != null) {
                    musicNameText.setText(audio.audio_name);
                    musicAuthorText.setText(audio.author_name);
                }
            }
        }
    }

    /**
     * Plays a Lottie JSON animation once. It then reveals the status texts, which in turn reveal
     * the action button, giving a fixed three-step order.
     */
    private void playLottie(final LottieAnimationView view, String lottie) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, lottie, this, 116853175427094L).isSupported) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAnimationFromJson(lottie);
        // Load errors go to a listener that ignores them, so a bad animation only means that the
        // texts never fade in.
        view.setFailureListener(new com.zaltatro.android.increase.base.IgnoreLottieErrorListener());
        view.setRepeatCount(0);
        // The end callback chains into fadeInTexts. Each call adds another listener to the same
        // view, so repeated results stack listeners.
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(animation, this, 116689966667792L).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                fadeInTexts();
            }
        });
        // Playback waits until the composition has loaded and is then posted to the view's queue,
        // so it starts on the UI thread after layout.
        view.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(composition, this, 116921894904854L).isSupported) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.playAnimation();
                    }
                });
            }
        });

    }

    /**
     * 确定上传按钮的事件
     */
    private void prepareSession() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116805930786323L).isSupported) {
            return;
        }
        // Makes sure the upload session exists before audio settings and output resolution are set
        // on it.
        SyveNorSessionManager.getInstance().checkInitSvUploadSession();
        // Background music is enabled exactly when the video's own volume is disabled, so only one
        // of the two tracks is on.
        SyveNorSessionManager.getInstance().setBackgroundAudioVolumeEnable(
                !SyveNorSessionManager.getInstance().getVideoVolumeEnable());
        MvContributeUtil.initOutResolution();
        // The network and login checks in startUpload2 still apply after the session is prepared.
        startUpload2();
    }

    private void showUploadingState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116835995557906L).isSupported) {
            return;
        }
        // Returning to the normal state pauses the cover guide animation and clears the retry
        // marker, so the next failure is counted as a first attempt.
        pausePresenter();
        retried = false;
    }

    /**
     * 显示上传失败
     */
    private void showFailedState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116866060329489L).isSupported) {
            return;
        }
        // Reports the failure screen as preview-page show type 3 (success uses 2).
        KGCCUploadStatistics.getInstance()
                .dk_ting_player_publish_previewpage_show(3, MvContributeUtil.getContributeEnv());
        // The back button switches from the "cancel" text set in updateActionState to a plain
        // return icon with no text.
        activity.ivBack.setCompoundDrawablesWithIntrinsicBounds(
                com.zaltatro.sveditimpl.R.drawable.dk_pub_topbat_icon_return_white_40x40, 0, 0, 0);
        activity.ivBack.setText("");
        // The result card replaces the progress bar, the edit player and the control bar.
        // showRunningState makes those visible again.
        resultView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        activity.mEditPlayerLayout.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        // Only the listed upload error codes produce the unstable-network toast; other codes fail
        // silently apart from the card.
        showNetworkError();
        // The current value of retried is reported before it is set to true. A first failure
        // therefore reports false, and a failure after pressing retry reports true.
        KGCCUploadStatistics.getInstance().endPublishTaskApm(false, retried, hasExtra
                , MvContributeUtil.getContributeEnv());

        retried = true;
        // A disabled timeline means playback was locked for upload, so the original materials are
        // restored to the player first.
        if (timelineView != null && !timelineView.isEnabled()) {
            activity.setMaterial(SyveNorSessionManager.getInstance().getOriginalMaterialList(), true);
        }
        statusText.setText("未上传成功");
        descText.setText(failedTip);
        actionButton.setText("点击重传");
        // Code 5 is posted with a flag; this delegate receives it too and dims its playback
        // controls.
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 5, true));
        activity.stop();

        // Passing true shrinks the cover, then plays the failure animation, then fades in the
        // texts and the button.
        animateResultLayout(true, false);
    }

    /**
     * 显示上传成功
     */
    private void showSuccessState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116844585492500L).isSupported) {
            return;
        }
        KGCCUploadStatistics.getInstance()
                .dk_ting_player_publish_previewpage_show(2, MvContributeUtil.getContributeEnv());
        activity.ivBack.setCompoundDrawablesWithIntrinsicBounds(
                com.zaltatro.sveditimpl.R.drawable.dk_pub_topbat_icon_return_white_40x40, 0, 0, 0);
        activity.ivBack.setText("");
        resultView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        activity.mEditPlayerLayout.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        // The retry marker lets statistics tell a success on the first try from a success after
        // one or more retries.
        KGCCUploadStatistics.getInstance().endPublishTaskApm(true, retried, hasExtra
                , MvContributeUtil.getContributeEnv());

        statusText.setText("上传成功");
        descText.setText(successTip);
        actionButton.setText("返回");
        // An edit event is posted before playback is locked, so listeners learn of the new opus
        // first.
        SvEnvInnerManager.getInstance().eventBusPost(new SvLvOpusEditEvent());
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 5, true));
        activity.stop();
        animateResultLayout(true, true);
    }

    /**
     * 显示上传条
     */
    private void showRunningState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116840290525203L).isSupported) {
            return;
        }
        // The running layout is the reverse of the result layout: progress, player and controls
        // are shown and the card is hidden.
        progressLayout.setVisibility(View.VISIBLE);
        activity.mEditPlayerLayout.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);

        // Mask, percent text and tip text all use the same uploadProgress, so they stay in step on
        // every progress update.
        maskProgress.setProgress(uploadProgress);
        percentText.setText(String.format("%d%%", uploadProgress));
        percentText.setPercent(uploadProgress / 100f);
        tipText.setPercent(uploadProgress / 100f);
    }

    /**
     * 显示上传进度
     */
    private void refreshProgressUi() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116874650264083L).isSupported) {
            return;
        }
        // While the user drags, polling leaves the bar alone, so the thumb tracks the finger
        // instead of the player.
        if (seeking) {
            return;
        }
        // The maximum is reset on every tick, so a changed duration from code 1 takes effect at
        // once.
        seekBar.setMax(totalDuration);
        seekBar.setProgress(playPosition);
        // When the timeline is disabled, the total-time label keeps the player-wide length set by
        // the code 5 handler.
        boolean enablee = timelineView != null && timelineView.isEnabled();
        if (enablee) {
            totalTimeText.setText(TimeFormatter.formatMinuteSecond(totalDuration));
        }
        currentTimeText.setText(TimeFormatter.formatMinuteSecond(playPosition));
    }

    private void dispatchUploadState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116831700590609L).isSupported) {
            return;
        }
        // Each state maps to exactly one view method, and any other value draws nothing.
        switch (uploadState) {
            case UploadState.STATUS_NORMAL:
                showUploadingState();
                break;
            case UploadState.STATUS_RUNNING:
                showRunningState();
                break;
            case UploadState.STATUS_SUCCESS:
                showSuccessState();
                break;
            case UploadState.STATUS_FAILED:
                showFailedState();
                break;
        }
    }

    private void loadBlurredBackground(final Bitmap bitmap, final ImageView view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(bitmap, view, this, 116750096210454L).isSupported) {
            return;
        }
        // Blurring runs on an IO thread and only the final image set happens on the main thread,
        // so a large bitmap does not block the UI.
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 116552527712272L);
                            if (result.isSupported) {
                                return (Bitmap) result.result;
                            }
                        }
                        // The bitmap is scaled to its own size and blurred with radius 20. A null
                        // input makes this step throw, which ends in the error callback.
                        return BlurUtil.blurSafe(AppState.getContext(),
                                Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),
                                        true), 20);
                    }
                })
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 116909010002963L);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        // Null or recycled results are dropped, so the view keeps its previous
                        // image.
                        return bitmap != null && !bitmap.isRecycled();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(bitmap, this, 116385023985169L).isSupported) {
                            return;
                        }
                        // The "1" tag marks the view as already blurred. setCoverBitmap checks it
                        // to skip any later blur of the same view.
                        if (view != null) {
                            view.setTag("1");
                            view.setImageBitmap(bitmap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Blur failures are only printed when debug logging is on; otherwise they
                        // are swallowed and the view is unchanged.
                        if (DebugLog.anyLogEnabled) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    private void setCoverBitmap(Bitmap coverBitmap) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(coverBitmap, this, 116745801243157L).isSupported) {
            return;
        }
        // The thumbnail and the result card's status image always show the same cover.
        VideoEditPlayDelegate.setCoverBitmap(thumbImage, coverBitmap);
        VideoEditPlayDelegate.setCoverBitmap(statusImage, coverBitmap);

        // The blurred backdrop is made only once, for the first cover seen after the preview stub
        // is inflated; later covers do not replace it.
        if (coverPreviewImage != null && coverPreviewImage.getTag() == null) {
            loadBlurredBackground(coverBitmap, coverPreviewImage);
        }
    }

    private void showNetworkError() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116870355296786L).isSupported) {
            return;
        }
        int errCode = KGCCUploadStatistics.mErrCode;
        // An error code outside this list shows no toast.
        if (errCode == 880005 || errCode == 10000 || errCode == 100 || errCode == 10100) {
            ToastUtil.showToast(activity, "网络不稳定，请切换网络再尝试");
        }
    }

    private void fadeInButton() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116861765362192L).isSupported) {
            return;
        }
        actionButton.setVisibility(View.VISIBLE);
        // Fades the button from 0 to 1 over 500 ms. It was set invisible at the start of
        // animateResultLayout.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(actionButton, "alpha", 0, 1);
        alpha.setDuration(500);
        alpha.start();
    }

    private void gotoCoverEdit() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116793045884432L).isSupported) {
            return;
        }
        // Logs action 9 and the choose report before any state changes.
        MvContributeUtil.handleUploadAction(9);
        MvContributeUtil.reportChoose();
        Intent intent = new Intent();
        // Any running upload is cancelled and playback stopped before the cover editor opens. The
        // result comes back to the activity under its cover request code.
        VideoUploader.getInstance().cancel();
        activity.stop();
        intent.setClass(activity, KGUploadCoverEditActivity.class);
        intent.putExtra("business_type", "MvContribute");
        // The business type extra matches the value given to VideoUploader.curBusinessType in
        // startUploadFlow.
        activity.startActivityForResult(intent, KGAlveTixActivity.REQUEST_CODE_FROM_COVER);
    }

    private void animateResultLayout(boolean reverse, final boolean success) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(reverse, success, this, 116848880459797L).isSupported) {
            return;
        }
        // The card contents are hidden first, so they can be revealed one by one by the animation
        // chain.
        resultAnimation.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        descText.setVisibility(View.INVISIBLE);
        actionButton.setVisibility(View.INVISIBLE);

        // reverse=true animates the scale from 1 down to 0.65, and false from 0.65 up to 1. Both
        // callers pass true.
        ValueAnimator animator = ValueAnimator
                .ofFloat(reverse ? 1 : 0.65f, !reverse ? 1 : 0.65f);

        // Width and height are read once from the thumbnail before the animation. With 600x800 and
        // reverse=true, the container ends near 390x520.
        final android.view.ViewGroup.LayoutParams params = coverContainer.getLayoutParams();
        final int width = thumbImage.getWidth();
        final int height = thumbImage.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the scaled size into the shared layout params and asks for a
                // new layout.
                float value = (float) animation.getAnimatedValue();
                params.width = (int) (width * value);
                params.height = (int) (height * value);
                coverContainer.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
              @Override
            public void onAnimationEnd(Animator animation){
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(animation, this, 116359254180883L).isSupported) {
                    return;
                }
                  super.onAnimationEnd(animation);
                  // The success or failure animation plays only after the cover has finished
                  // resizing.
                  playLottie(resultAnimation, success ? MvContributeUtil.success_json : MvContributeUtil.fail_json);
            }
          });
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void fadeInTexts() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116857470394391L).isSupported) {
            return;
        }
        // Both texts become visible at alpha 0, then rise 40 dp into place while fading in over
        // 500 ms.
        descText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        ObjectAnimator statusTranslate = ObjectAnimator
                .ofFloat(descText, "translationY", DisplayUtils2.dp2px(40), 0);
        ObjectAnimator statusTranslateAlpha = ObjectAnimator
                .ofFloat(descText, "alpha", 0, 1);
        ObjectAnimator descTranslate = ObjectAnimator
                .ofFloat(statusText, "translationY", DisplayUtils2.dp2px(40), 0);
        ObjectAnimator descTranslateAlpha = ObjectAnimator
                .ofFloat(statusText, "alpha", 0, 1);
        AnimatorSet sets = new AnimatorSet();
        // All four animations start together and share the 500 ms duration.
        sets.playTogether(statusTranslate, statusTranslateAlpha, descTranslate, descTranslateAlpha);
        sets.setDuration(500);
        sets.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(animation, this, 116531052875283L).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // The button appears last, after the texts have settled.
                fadeInButton();
            }
        });
        sets.start();
    }

    private void startUpload2() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116797340851729L).isSupported) {
            return;
        }
        // With no network, the user sees a failure toast and the state is not changed.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showFailToast(activity, "似乎没有网络哦");
            return;
        }
        // A logged-out user is sent to login instead. onResume picks up pendingLogin and calls
        // startUpload2 again.
        if (!CommonEnvManager.isLoggedIn()) {
            Intent intent = LoginRegLauncher.createLoginIntent(activity);
            // If no login intent can be made, the method returns without setting pendingLogin, so
            // nothing resumes later.
            if (intent == null) {
                return;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            KGSystemUtil.createLoginIntent(intent, "竖屏MV");
            activity.startActivity(intent);
            // The flag is set only after the login activity has been started.
            pendingLogin = true;
            return;
        }
        // Reached only with a network connection and a logged-in user.
        startUploadFlow();
    }

    @Override
    public void onClick(View view) {
        if (view == actionButton) {
            // Action button taps closer together than 800 ms are ignored, so one tap cannot start
            // two uploads.
            if (ClickDebounceUtils.isRapidSecond(800)) {
                return;
            }
            switch (uploadState) {
                // From the normal state, an upload goes through the offline-mode dialog and
                // session preparation first.
                case UploadState.STATUS_NORMAL:
                    MvContributeUtil.handleUploadAction(4);
                    checkOfflineThenPrepare();
                    break;
                // A retry goes straight to the network and login checks without preparing the
                // session again.
                case UploadState.STATUS_FAILED:
                    KGCCUploadStatistics.getInstance()
                            .dk_ting_player_publish_previewpage_click(5);
                    MvContributeUtil.handleUploadAction(7);
                    startUpload2();
                    break;
                // After success, the button opens the contribute page and closes the flow.
                case UploadState.STATUS_SUCCESS:
                    KGCCUploadStatistics.getInstance()
                            .dk_ting_player_publish_previewpage_click(4);
                    gotoContributePage();
                    break;

            }
        } else if (view == playPauseButton) {
            // Play/pause taps are counted only during an upload.
            if (uploadState == UploadState.STATUS_RUNNING) {
                KGCCUploadStatistics.getInstance()
                        .dk_ting_player_publish_previewpage_click(2);
            }
            // Text event code 1 with value 2 asks the player to toggle. The icon updates when the
            // player answers with code 0.
            SvEnvInnerManager.getInstance()
                    .eventBusPost(new ShortPayloadText((short) 1, 2));
        } else if (view == coverLayout) {
            // Cover taps use a separate 500 ms debounce.
            if (ClickDebounceUtils.isRapidFirst(500)) {
                return;
            }
            gotoCoverEdit();
        }
    }

    /**
     * 继续/上传按钮事件
     */
    private void checkOfflineThenPrepare() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116788750916631L).isSupported) {
            return;
        }
        // In offline mode the upload waits for the dialog. Only the option choice continues to
        // prepareSession; cancel and OK just dismiss the dialog.
        if (!CommonEnvManager.isOnlineMode()) {
            FxActivityCleaner.showOfflineDialogWithListener(activity,
                    new DialogOfflineSetting.ButtonClickListener() {
                        @Override
                        public void onCancelClick() {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy0Arg(this, 116891830133271L).isSupported) {
                                return;
                            }
                            FxActivityCleaner.dismissPendingDialog();

                        }

                        @Override
                        public void onOKClick() {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy0Arg(this, 116883240198677L).isSupported) {
                                return;
                            }
                            FxActivityCleaner.dismissPendingDialog();
                        }

                        @Override
                        public void onOptionClick(int selectId) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy1Arg(selectId, this, 116887535165974L).isSupported) {
                                return;
                            }
                            // The dialog is dismissed before the session is prepared, whichever
                            // option id is chosen.
                            FxActivityCleaner.dismissPendingDialog();
                            prepareSession();
                        }
                    });
        } else {
            // In online mode, the session is prepared at once.
            prepareSession();
        }

    }

    private void startUploadFlow() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116801635819026L).isSupported) {
            return;
        }
        // The mask and the counter are cleared before the state switch, so showRunningState starts
        // from 0%.
        maskProgress.setProgress(0);
        uploadProgress = 0;
        // Switching to RUNNING first redraws the running layout and arms progress redraws in
        // handleProgressMessage.
        changeUploadState(UploadState.STATUS_RUNNING);

        // observeForever is not tied to a lifecycle, so the observer stays attached until
        // onDestroy removes it.
        UploadProgressCenter.getInstance().getProgressData().observeForever(progressObserver);
        VideoUploader.getInstance().curBusinessType = "MvContribute";
        // If the compound video is not finished yet, playback is locked through code 5 and
        // stopped. Otherwise only the timeline is disabled, which marks playback as locked.
        if (!VideoUploader.getInstance().isCompoundVideoTaskSucceed()) {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 5));
            activity.stop();
        } else {
            // The disabled timeline is the signal that the progress observer and showFailedState
            // check to restore the original materials.
            timelineView.setEnabled(false);
        }
        KGCCUploadStatistics.getInstance().startPublishTaskApm(MvContributeUtil.openSource);
        // The uploader starts 200 ms later, after the state change and the APM start. It is
        // skipped if the activity is finishing by then.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null activity also lets the upload start; only a finishing activity blocks it.
                if (activity == null || !activity.isFinishing()) {
                    DebugLog.logDebug("xyz startUpload");
                    VideoUploader.getInstance().startUpload();
                }
            }
        }, 200);
        // The cover guide animation stops as soon as the upload is scheduled.
        stopPreview();
    }

    public void showUploadFailed() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116818815688214L).isSupported) {
            return;
        }
        // The failure state is drawn before the network toast, so the card appears even when the
        // toast repeats the cause.
        changeUploadState(UploadState.STATUS_FAILED);
        // The toast is shown only when the network is gone at this moment.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showFailToast(activity, "似乎没有网络哦");
        }
    }

    public void stopPreview() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116771571047443L).isSupported) {
            return;
        }
        // Does nothing until bindTopViews has created the presenter.
        if (presenter == null) return;
        presenter.stop();
    }

    public void updateActionState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116702851569683L).isSupported) {
            return;
        }
        // Sets up the screen for the stored state. Bound views and rootView must already be set,
        // so it is called at the end of bindViews.
        switch (uploadState) {
            case UploadState.STATUS_NORMAL:
                // In the normal state, the functions window and the functions view are shown and
                // the back button reads "cancel".
                activity.showFuncsWindow();
                showUploadingState();
                funcsView.setVisibility(View.VISIBLE);
                activity.ivBack.setCompoundDrawables(null, null, null, null);
                activity.ivBack.setText("取消");
                break;
            // A RUNNING state at bind time binds the progress and preview views. It then starts
            // the upload chain through msgInit 100 ms later, which calls prepareSession.
            case UploadState.STATUS_RUNNING:
                funcsView.setVisibility(View.GONE);
                activity.ivBack.setCompoundDrawables(null, null, null, null);
                activity.ivBack.setText("取消");
                // These two bindings are the only place the progress and result views are found.
                // Every other state method relies on this branch having run.
                bindProgressViews(rootView);
                bindPreviewViews(rootView);
                if (handler != null) {
                    // The 100 ms delay lets the newly bound views lay out before prepareSession
                    // runs.
                    handler.sendEmptyMessageDelayed(ProgressHandler.msgInit, 100);
                }
                break;
            default:
                break;
        }
    }

    public void adjustTextSizes(int phoneWidth, int barWidth) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(phoneWidth, barWidth, this, 116762981112849L).isSupported) {
            return;
        }
        // Text sizes scale against a 720 px reference width. phoneWidth 1080 gives 1.5, so a 20 px
        // label becomes 30 px. Each call scales from the current size, so repeated calls multiply.
        float rate = (float) phoneWidth / 720;
        musicAuthorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, musicAuthorText.getTextSize() * rate);
        musicNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, musicNameText.getTextSize() * rate);

        // The title's left margin of 7 dp is scaled by the same factor; the other margins are set
        // to 0.
        ViewUtils.setMargins2(titleContainer, (int) (DisplayUtils2.dip2px(AppState.getContext(), 7f) * rate), 0, 0, 0);
    }

    public void setUploadState(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int state) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(state, this, 116823110655511L).isSupported) {
            return;
        }
        // Stores the state without redrawing. Callers must use changeUploadState or
        // updateActionState to show it.
        uploadState = state;
    }

    public void pausePresenter() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116775866014740L).isSupported) {
            return;
        }
        if (presenter == null) return;
        presenter.pause();
    }

    public void gotoContributePage() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116784455949334L).isSupported) {
            return;
        }
        // The VIP page close event is posted when there is no publish data or when the song counts
        // as the user's own.
        if (!ContributeEnv.hasPublishData || KGCCUploadStatistics.getInstance().isMySong()) {
            SvEnvInnerManager.getInstance()
                    .eventBusPost(new VipPageCloseEvent(4, -1));
        }
        // The contribute web page opens only when the song is not the user's own.
        if (!KGCCUploadStatistics.getInstance().isMySong()) {
            KGCCVideoPublishActivity.gotoContributeWeb(activity
                    , MvContributeUtil.getContributeEnv());
        }

        // Whichever branch ran, action 8 is logged and the close events are posted, which ends the
        // flow.
        MvContributeUtil.handleUploadAction(8);
        SvEnvInnerManager.getInstance().eventBusPost(new ReservedHolder());
        SvEnvInnerManager.getInstance().eventBusPost(new CloseActivityEvent());
    }

    Subscription coverSubscription;

    public void refreshCoverAsync(final boolean startCoverAnim) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(startCoverAnim, this, 116737211308563L).isSupported) {
            return;
        }
        // An earlier cover load is cancelled, so only the newest result reaches the views.
        if (coverSubscription != null) {
            coverSubscription.unsubscribe();
        }
        // The cover is built on an IO thread and applied on the main thread.
        coverSubscription =
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                if (SwordSwitches.switches2 != null) {
                                    SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 116917599937557L);
                                    if (result.isSupported) {
                                        return (Bitmap) result.result;
                                    }
                                }
                                // createCoverBitmap may return null, for example with no source
                                // list.
                                return createCoverBitmap();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleErrorAction<Bitmap>() {
                            @Override
                            public void call(Bitmap coverBitmap) {
                                if (SwordSwitches.switches2 != null
                                        && SwordProxy.proxy1Arg(coverBitmap, this, 116685671699991L).isSupported) {
                                    return;
                                }
                                setCoverBitmap(coverBitmap);
                                // Only callers that ask for it get the cover reveal on the blurred
                                // image. The progress observer passes true.
                                if (startCoverAnim) {
                                    VideoEditPlayDelegate.showCover(blurImage, coverBitmap);
                                }
                            }
                        });
    }

    public Bitmap createCoverBitmap() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116741506275860L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        Bitmap coverBitmap = null;
        // Reads the chosen cover and the clip list. A null list means there is no cover, and null
        // is returned.
        CoverEntity selectCoverEntity = SyveNorSessionManager.getInstance().getSelectCoverEntity();
        ArrayList<SourceInfo> sourceInfos = SyveNorSessionManager.getInstance().getSourceInfoList();
        if (sourceInfos == null) {
            return null;
        }
        // For a chosen cover, the loop finds the clip whose file matches and whose trimmed range
        // holds the timestamp. It then converts the timestamp to a timeline position by adding the
        // lengths of the earlier clips.
        if (selectCoverEntity != null) {
            long tempPlayTime = 0;
            boolean matched = false;
            // Example: clip A is 3 s long and clip B starts at 0 s and is 4 s long, with a cover
            // at 1500 ms in B. A adds 3000, then B matches and playerTimestamp becomes 3000 + 1500
            // = 4500.
            for (SourceInfo sourceInfo : sourceInfos) {
                if (sourceInfo.mSourcePath.equals(selectCoverEntity.path)) {
                    long sourceStartTime = (long) (sourceInfo.mStartTimeS * 1000);
                    long sourceEndTime = (long) (sourceInfo.mDurationS * 1000) + sourceStartTime;
                    if (sourceStartTime <= selectCoverEntity.materialTimestamp
                            && sourceEndTime >= selectCoverEntity.materialTimestamp) {
                        selectCoverEntity.playerTimestamp =
                                tempPlayTime + (selectCoverEntity.materialTimestamp - sourceStartTime);
                        matched = true;
                        break;
                    }
                }
                // Clips that do not match still add their length, so the offset counts every clip
                // before the match.
                tempPlayTime += (long) (sourceInfo.mDurationS * 1000);
            }
            // A cover that no longer falls inside any clip is dropped, together with its saved
            // file and path, and the default cover is chosen below.
            if (!matched) { //素材无效
                Logger2.log("updateSelectCover  无效的封面");
                SyveNorSessionManager.getInstance().setSelectCoverEntity(null);
                final String coverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
                if (FileUtil.isExist(coverPath)) {
                    FileUtil.deleteFile(new File(coverPath));
                }
                SyveNorSessionManager.getInstance().setVideoCoverPath(null);
                selectCoverEntity = null;
            }
        }
        // The container is posted back to the thumbnail's size, which undoes the shrink from
        // animateResultLayout. The post moves the change onto the UI thread, because this method
        // runs on an IO thread.
        if (coverContainer != null) {
            coverContainer.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = coverContainer.getLayoutParams();
                    params.width = thumbImage.getWidth();
                    params.height = thumbImage.getHeight();
                    coverContainer.requestLayout();
                }
            });
        }
        // With no chosen cover, the frame at 5000 ms of the timeline is used. Example: A is 3 s
        // long and B starts at 1 s and is 4 s long. After B the total is 7000, the excess is 2000,
        // and the frame time is 4000 - 2000 + 1000 = 3000 ms in B's file.
        if (selectCoverEntity == null) {
            long tempPlayTime = 0;
            for (SourceInfo sourceInfo : sourceInfos) {
                tempPlayTime += (long) (sourceInfo.mDurationS * 1000);
                boolean overFiveSecond = false;
                long sourceDuring = 0;
                // A single clip shorter than 5 s uses the frame 500 ms after its start instead. A
                // clip starting at 2 s gives 2500 ms.
                if (sourceInfos.size() == 1 && tempPlayTime < 5000) {
                    overFiveSecond = true;
                    sourceDuring = 500;
                    tempPlayTime = 500;
                } else if (tempPlayTime >= 5000) {
                    overFiveSecond = true;
                }
                if (overFiveSecond) {
                    long sourceStartTime = (long) (sourceInfo.mStartTimeS * 1000);
                    // The excess past 5000 ms is subtracted from the end of the clip that crosses
                    // the 5 s mark.
                    long sourceOdd = tempPlayTime - 5000;
                    long time = (long) (sourceInfo.mDurationS * 1000) - sourceOdd + sourceStartTime;
                    if (sourceDuring != 0) {
                        time = sourceStartTime + sourceDuring;
                    }
                    Logger2.log
                            ("updateSelectCover sourceStart=" + sourceStartTime + "   odd=" + sourceOdd + "  time= " + time);
                    // A saved cover file wins over frame extraction, so the computed time only
                    // matters when no file exists. With several clips totalling under 5 s, no clip
                    // is picked and null is returned.
                    String coverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
                    if (FileUtil.isExist(coverPath)) {
                        coverBitmap = ImageUtil.decodeFile(coverPath);
                    } else {
                        coverBitmap = FrameExtractor.extractFrame(sourceInfo.mSourcePath,
                                1, MvContributeUtil.CONTRIBUTE_W,
                                MvContributeUtil.CONTRIBUTE_H, time);
                    }
                    // The cover guide animation starts only in the normal state, and only when a
                    // cover was actually chosen.
                    if (presenter != null && uploadState == UploadState.STATUS_NORMAL) {
                        presenter.start();
                    }
                    break;
                }
            }
        } else {
            // For a chosen cover, a saved file is decoded if present; otherwise the frame is taken
            // from the clip's file at the material timestamp.
            String coverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
            if (FileUtil.isExist(coverPath)) {
                coverBitmap = ImageUtil.decodeFile(coverPath);
            } else {
                coverBitmap = FrameExtractor.extractFrame(selectCoverEntity.path,
                        1
                        , MvContributeUtil.CONTRIBUTE_W,
                        MvContributeUtil.CONTRIBUTE_H,
                        selectCoverEntity.materialTimestamp);
            }
            if (presenter != null && uploadState == UploadState.STATUS_NORMAL) {
                presenter.start();
            }
        }
        // Null when no source list exists or no clip reached the 5 s rule.
        return coverBitmap;
    }

    public int getUploadState() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116780160982037L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return uploadState;
    }

    public void changeUploadState(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int state) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(state, this, 116827405623312L).isSupported) {
            return;
        }
        // The state is stored before dispatch, so the view methods read the new value.
        setUploadState(state);
        dispatchUploadState();
    }

    /**
     * Binding order matters: the top views must exist before the touch setup uses seekBar, and
     * updateActionState needs rootView set for the stub lookups.
     */
    public void bindViews(View rootView) {
        this.rootView = rootView;
        bindTopViews(rootView);
        initTouchAndSeek(rootView);
        showMusicInfo();
        // May bind the progress and preview views and queue the upload start when the state is
        // already RUNNING.
        this.updateActionState();
    }

    /**
     * True from touch start to touch end on the seek bar. refreshProgressUi checks it to leave the
     * thumb alone.
     */
    private boolean seeking;

    @Override
    public boolean isAlive() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116754391177751L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The task host counts as alive until the activity starts finishing.
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void onEditStateChanged(int state) {
        // Edit state changes need no action here beyond the proxy check.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(state, this, 116767276080146L).isSupported) {
            return;
        }
    }

    /**
     * 设置 上传进度回调
     */
    private Observer<UploadProgressEntity> progressObserver = new Observer<UploadProgressEntity>() {
        @Override
        public void onChanged(@Nullable UploadProgressEntity entity) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(entity, this, 116389318952466L).isSupported) {
                return;
            }
            // Updates are ignored once the upload has failed or when the activity is gone, so late
            // progress cannot overwrite the failure card.
            if (entity == null || uploadState == UploadState.STATUS_FAILED
                    || activity == null) {
                return;
            }
            // Step 10 without the Failed flag counts as completion. The state switches to SUCCESS
            // before handleProgressMessage runs, so the running layout is not redrawn over the
            // result.
            if (entity.mStep == 10 && !entity.data.getBoolean("Failed")) {
                handleCompletion(entity.object);
            }
            // Once progress passes 40 while playback is locked, the original materials are loaded
            // back. Because the timeline may stay disabled, this can repeat on later updates.
            if (entity.mStepProgress > 40
                    && timelineView != null && !timelineView.isEnabled()) {
                activity.setMaterial(SyveNorSessionManager.getInstance().getOriginalMaterialList(),
                        true);
                // A screen that is not resumed also reloads the cover with its reveal animation.
                if (!resumed) {
                    refreshCoverAsync(true);
                }
            }
            // Every accepted update goes through here, including completion updates.
            handleProgressMessage(entity.mStep, entity.mStepProgress, entity.data);
        }

        private void handleCompletion(Object object) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(object, this, 116393613919763L).isSupported) {
                return;
            }
            // Switching to SUCCESS draws the success card and posts the edit and lock events.
            changeUploadState(UploadState.STATUS_SUCCESS);
        }
    };

    private void handleProgressMessage(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int what, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int arg1, Bundle data) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(what, arg1, data, this, 116814520720917L).isSupported) {
            return;
        }
        // The step progress is stored whatever the state, but it is only drawn while the state is
        // RUNNING.
        uploadProgress = arg1;
        // Redrawing only while RUNNING keeps late updates from hiding a success or failure card.
        if (uploadState == UploadState.STATUS_RUNNING) {
            dispatchUploadState();
        }
        KGCCUploadStatistics.getInstance().reportSubTaskApm(data);
        // A Failed flag in any step's data switches to the failure state. Later updates are then
        // dropped by the check in onChanged.
        if (data != null && data.getBoolean("Failed")) {
            showUploadFailed();
        }
        // Task id 6 reports upload speed. Runs of 10 or less are skipped, and the result is taken
        // from the same Failed flag.
        if (data != null && data.getInt("EXTRA_KEY_TASK_ID") == 6) {
            boolean success = !data.getBoolean("Failed");
            long costTime = data.getLong("EXTRA_KEY_COST_TIME");
            long videoSize = SyveNorSessionManager.getInstance().getVideoBssFileSize();
            if(costTime > 10) {
                KGCCUploadStatistics.reportUploadSpeedAPM(success, SyveNorSessionManager.getInstance().isConcurrentUpload(), costTime, videoSize);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116758686145552L).isSupported) {
            return;
        }
        // Removing both messages ends the 20 ms polling loop and any pending upload start.
        if (handler != null) {
            handler.removeMessages(ProgressHandler.msgProgress);
            handler.removeMessages(ProgressHandler.msgInit);
        }
        // Unregistering stops player events from reaching views that are being torn down.
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
        }
        // Needed because observeForever keeps the observer, and through it this delegate, attached
        // to the shared progress data.
        if (progressObserver != null) {
            UploadProgressCenter.getInstance().getProgressData().removeObserver(progressObserver);
        }
        // The cover guide animation is stopped last.
        stopPreview();
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116724326406672L).isSupported) {
            return;
        }
        // Read by the progress observer to decide whether to reload the cover with animation.
        resumed = false;
    }

    @Override
    public void onResume() {
        resumed = true;
        // Resumes an upload that was waiting on login, but only if login actually succeeded.
        if (pendingLogin && CommonEnvManager.isLoggedIn()) {
            startUpload2();
        }
        // Cleared on every resume, so a cancelled login does not trigger an upload later.
        pendingLogin = false;
    }

    /**
     * A handler for two messages: a self-repeating progress refresh and a one-shot upload start.
     * The delegate is held weakly.
     */
    public static class ProgressHandler extends Handler {
        /**
         * msgProgress keeps the default 0 and msgInit is 1, so the two what values never clash.
         */
        static int msgProgress;
        static int msgInit = 1;
        /**
         * A weak reference, so a queued message cannot keep a destroyed delegate alive.
         */
        private WeakReference<VideoUploadBarDelegate> delegateRef;

        public ProgressHandler(VideoUploadBarDelegate delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message message) {
            VideoUploadBarDelegate delegate = delegateRef.get();
            super.handleMessage(message);
            int what = message.what;
            // If the delegate has been collected, the message is dropped and nothing is reposted,
            // which ends the polling.
            if (msgProgress == what && delegate != null) {
                // 刷新播放进度，并每 20ms 继续轮询
                delegate.refreshProgressUi();
                // Clearing before reposting leaves at most one pending refresh, even when events
                // send extra progress messages. Each tick redraws and queues the next one 20 ms
                // later.
                removeMessages(msgProgress);
                sendEmptyMessageDelayed(msgProgress, 20L);
            } else if (msgInit == what && delegate != null) {
                // The init message starts prepareSession, which still checks the network and login
                // before uploading.
                delegate.prepareSession();
            }
        }
    }
}
