/*
 * Plays a short downloaded voice clip over the main song at configured points, lowering the main
 * player while the clip runs and, for some points, sending a broadcast that asks for a dialog.
 * checkPlayLormeTec picks a config and prepares the clip; onPrepared runs checkStartTime, which
 * fills in climax-based start times in the background, sorts them and passes the next unreached
 * point to checkShowH5, which waits for that position and then fades the clip in. play() schedules
 * a fade-out just before the clip ends, and onCompletion prepares the clip again so the cycle
 * repeats, spaced by intervalMs. Shared singleton state is cleared by resetH5Dialog and kept in
 * step with the main player by the play-state and seek broadcasts handled in onReceive.
 */
package com.zaltatro.framework.valrenix.oblevel.voiceplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.climax.bean.AudioClimaxBean;
import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.database.AudioClimaxDao;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.account3.SubscriptionUtils;

import app.braleren.FeeLormeTecModeManager;
import app.braleren.ObleVelUtils;

import app.belrivik.MusicPkgFlagUtils;
import app.belrivik.lormetec.FeeVoiceFrequencyUtils;

import app.user.CommonEnvManager;
import app.download6.StreamUrlInfo;
import app.fee.resource.LormeTecPreloader;
import app.fee.resource.VoiceAnimGroup;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import climax2.ClimaxKey;
import ixvezo.Logger2;
import player.control.PlayControlMemberAdapter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the receiver for the main player's local broadcasts, so all of its
 * scheduling reacts to the main song rather than running on its own clock.
 */
public class LormeTecPlayer extends BasePlayerManager implements StaticBroadcastReceiver.StaticBroadcastReceiverCall {

    /**
     * Fallback start position, 30 000 ms into the song, used by getClimaxStartTime when no valid
     * climax range is found.
     */
    private static final long DEFAULT_START_DELAY_MS = TimeUnit.SECONDS.toMillis(30L);

    // 主线程依赖
    private final Handler mainHandler;

    // 配置
    private final FeeVoicePlayConfig normalConfig;
    /**
     * Both configs are read once in the constructor; selectConfig chooses between them per song,
     * so later config changes are not seen by this instance.
     */
    private final FeeVoicePlayConfig specialConfig;

    // 播放资源
    private final PlayStream mediaSource = new PlayStream();
    /**
     * Planned time points for the current song. Entries are re-sorted by start after a climax
     * lookup, and queryPlayTimeBean relies on that ascending order.
     */
    private final CopyOnWriteArrayList<FeeVoicePlayConfig.TimeBean> playTimeBeans = new CopyOnWriteArrayList<>();
    /**
     * Time points used only after a seek. checkStartTime always takes the first one, and
     * checkShowH5 removes it once it is shown, so each entry fires at most once per song.
     */
    private final List<FeeVoicePlayConfig.TimeBean> seekTimeBeans = Collections.synchronizedList(new ArrayList<FeeVoicePlayConfig.TimeBean>());

    // 当前状态
    private long songMixId;
    /**
     * Together with songMixId, this forms the ClimaxKey used for the climax lookup; it is set to
     * null on reset.
     */
    private String songHash;
    /**
     * Set when a seek completes while the main player is paused, so the next play-state change
     * schedules with seek rules (checkStartTime(true)) instead of normal rules.
     */
    private boolean pendingSeekCheck;
    /**
     * Set by instantPause2 and cleared when the main player reports playing; isMainPlaying returns
     * false while it is set, even if the main player is running.
     */
    private boolean mainPlayPaused;
    /**
     * Dialog mode from the chosen config, passed unchanged as an extra on the dialog broadcast.
     */
    private int lormeTecMode;
    /**
     * Wall-clock time when the clip last finished; 0 means no spacing applies. checkShowH5 will
     * not start a new clip before lastCompletionTime + intervalMs.
     */
    private long lastCompletionTime;
    /**
     * Minimum gap between the end of one clip and the start of the next. It also serves as the
     * retry delay when that gap has not yet passed.
     */
    private long intervalMs;

    // 外部依赖
    private AudioClimaxPresenter climaxPresenter;

    // 动画与定时任务
    private VoiceAnimGroup fadeAnimSet;
    /**
     * Background climax lookup started by checkStartTime; it is cancelled before each new check so
     * that an older result cannot overwrite the list.
     */
    private Subscription startSubscription;
    /**
     * Timer that starts the fade-out near the end of the clip; it is replaced on every play().
     */
    private Subscription fadeOutSubscription;
    /**
     * Timer that waits until the next time point; it is cancelled on pause, reset and each new
     * check so that only one show is ever pending.
     */
    private Subscription h5Subscription;

    /**
     * Holder idiom: the JVM creates INSTANCE the first time obtain() runs, once, without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static final LormeTecPlayer INSTANCE = new LormeTecPlayer();

        static LormeTecPlayer obtain() {
            return INSTANCE;
        }
    }

    /**
     * initPlayer runs first so the underlying player exists before any broadcast can arrive and
     * call into it.
     */
    private LormeTecPlayer() {
        initPlayer(false);
        mainHandler = new Handler(Looper.getMainLooper());
        normalConfig = FeeLormeTecModeManager.getFeeVoicePlayConfig();
        specialConfig = FeeLormeTecModeManager.getFeeLormeTecModeConfig().getVoicePlayConfig();
        IntentFilter intentFilter = new IntentFilter();
        // These two actions are the only ones that onReceive handles: a change in the main
        // player's state and a finished seek.
        intentFilter.addAction("com.zaltatro.android.music.playstatechanged");
        intentFilter.addAction("com.zaltatro.android.music.seek_complete");
        BroadcastUtils.registerLocalReceiver(new StaticBroadcastReceiver(this), intentFilter);
    }

    public static LormeTecPlayer getInstance() {
        return InstanceHolder.obtain();
    }

    /**
     * Returns null only for a null song. Songs whose transfer parameter has the package fee
     * available get specialConfig; all other songs get normalConfig.
     */
    private FeeVoicePlayConfig selectConfig(KGTalleRel wrapper) {
        if (wrapper == null) return null;
        if (MusicPkgFlagUtils.isPkgFeeAvailable(wrapper.getMusicTransParam())) {
            return specialConfig;
        } else {
            return normalConfig;
        }
    }

    /**
     * Entry point for each new song. The lists are cleared first, so a rejected song leaves no
     * stale time points. Returns true only when the clip was sent to preparation; the rest of the
     * work continues in onPrepared.
     */
    public boolean checkPlayLormeTec(KGTalleRel talleRel) {
        playTimeBeans.clear();
        seekTimeBeans.clear();

        FeeVoicePlayConfig config = selectConfig(talleRel);
        // The song is rejected when it is null, when its listen-part info is missing or not type
        // 12, when climax mode is active, when the clip file is not yet on disk, or when there is
        // no config. Any of these resets all state.
        if (talleRel == null || talleRel.getListenPartInfo() == null || talleRel.getListenPartInfo().getType() != 12 ||
                FeeSupportServerUtils.isClimaxModeActive() ||
                !isLormeTecFileReady() ||
                config == null) {
            resetH5Dialog();
            return false;
        }

        Logger2.logForce("KGLormeTecPlayerManagerLog", "checkPlayLormeTec name:" + talleRel.getSongDisplayName());
        // The new song's id must be stored before playStreamOrPath, because every later step
        // compares it with the main player's current media through isSongChanged.
        pendingSeekCheck = false;
        songMixId = talleRel.getMixId();
        songHash = talleRel.getHashValue2();
        intervalMs = config.getIntervalMillis();
        lormeTecMode = config.getDialogShowMode();
        playTimeBeans.addAll(config.getTimeList());
        seekTimeBeans.addAll(config.getSeekTimeList());

        playStreamOrPath();
        return true;
    }

    // 语音文件未下载时触发下载
    private boolean isLormeTecFileReady() {
        // When there is no voice path yet, a prefetch is started and false is returned, so this
        // song plays no clip; a later check can succeed once the file is there.
        if (TextUtils.isEmpty(LormeTecPreloader.getVoiceFilePath())) {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecFileDownloadStatus");
            LormeTecPreloader.prefetchVoiceFile();
            return false;
        }
        return true;
    }

    /**
     * Decides when the next clip should start. After a seek it uses the first seek entry right
     * away. Otherwise, if a climax entry still has no start (-1), it looks that start up off the
     * main thread, writes it into the first climax entry, re-sorts and then calls
     * queryPlayTimeBean. Once filled in, that entry no longer matches -1, so later calls skip the
     * lookup. Seek calls continue even when playTimeBeans is empty.
     */
    private void checkStartTime(final boolean fromSeek) {
        if (!fromSeek && playTimeBeans.isEmpty()) {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkStartTime voice is empty");
            return;
        }
        if (isSongChanged()) {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkStartTime 1 song change");
            return;
        }
        // The clip player must already be prepared. Calls made before onPrepared return here, and
        // onPrepared calls this method again.
        if (!isPrepared()) {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkStartTime no prepared");
            return;
        }
        Logger2.logForce("KGLormeTecPlayerManagerLog", "checkStartTime fromSeek:" + fromSeek);
        SubscriptionUtils.unsubscribeArray(startSubscription);

        if (fromSeek && seekTimeBeans.size() > 0) {
            FeeVoicePlayConfig.TimeBean timeBean = seekTimeBeans.get(0);
            checkShowH5(timeBean, true);
            return;
        }

        for (FeeVoicePlayConfig.TimeBean timeBean : playTimeBeans) {
            if (timeBean.isClimax() && timeBean.getStart() == -1L) {
                // Runs on the io scheduler because getClimaxStartTime may hit the database or the
                // network. The result is handled on the main thread, where the song is checked
                // again because it may have changed during the lookup.
                startSubscription = Observable.just(new ClimaxKey(songMixId, songHash))
                        .observeOn(Schedulers.io())
                        .map(new Func1<ClimaxKey, Long>() {
                            @Override
                            public Long call(ClimaxKey climaxKey) {
                                return getClimaxStartTime(climaxKey);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long startTime) {
                                if (isSongChanged()) {
                                    Logger2.logForce("KGLormeTecPlayerManagerLog", "checkStartTime 2 song change");
                                    return;
                                }
                                for (FeeVoicePlayConfig.TimeBean timeBean1 : playTimeBeans) {
                                    if (timeBean1.isClimax()) {
                                        timeBean1.setStart(startTime);
                                        break;
                                    }
                                }
                                // Sorts by start, ascending. Example: starts 120000, 20000, 60000
                                // become 20000, 60000, 120000.
                                Collections.sort(playTimeBeans, new Comparator<FeeVoicePlayConfig.TimeBean>() {
                                    @Override
                                    public int compare(FeeVoicePlayConfig.TimeBean o1, FeeVoicePlayConfig.TimeBean o2) {
                                        if (o1.getStart() == o2.getStart()) return 0;
                                        return o1.getStart() > o2.getStart() ? 1 : -1;
                                    }
                                });
                                queryPlayTimeBean();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
                return;
            }
        }

        queryPlayTimeBean();
    }

    /**
     * Schedules the clip for one time point. In normal mode the delay is start minus the current
     * position, and a point already passed sends control back to checkStartTime. In seek mode
     * there is no delay, but at least 10 s of the song must remain. When the timer fires,
     * conditions are checked again, the fade-in starts, and 2 s later the dialog broadcast may be
     * sent.
     */
    private void checkShowH5(final FeeVoicePlayConfig.TimeBean timeBean, final boolean fromSeek) {
        if (isSongChanged()) {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show 1 song change");
            return;
        }
        if (isLormeTecDisabled()) {
            resetH5Dialog();
            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show 1 disable Play Voice Ad");
            return;
        }

        SubscriptionUtils.unsubscribeArray(h5Subscription);
        if (!isMainPlaying()) {
            return;
        }
        if (isSongChanged()) {
            return;
        }

        long delay = 0;
        if (!fromSeek) {
            long startTime = timeBean.getStart();
            long curPlayPos = KGPlayerManager.getInstance().getCurrentPosition();
            // A passed point is not shown late; checkStartTime then has queryPlayTimeBean pick the
            // next point after the current position.
            if (curPlayPos > startTime) {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show over area startTime:" + startTime + ",curPlayPos:" + curPlayPos);
                checkStartTime(false);
                return;
            } else {
                delay = Math.max(startTime - curPlayPos, 0);
                // Example: intervalMs 120000, last clip ended 30 s ago, delay 15000. 15000 + 30000
                // = 45000 is less than 120000, so the check waits a full intervalMs and starts
                // over.
                if (System.currentTimeMillis() + delay < lastCompletionTime + intervalMs) {
                    Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show intervalTime:" + (System.currentTimeMillis() - lastCompletionTime) + ",delay:" + delay);
                    h5Subscription = Observable.timer(intervalMs, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long time) {
                                    checkStartTime(false);
                                }
                            });
                    return;
                }
            }
        } else {
            long currentTime = KGPlayerManager.getInstance().getCurrentPosition();
            long duration = KGPlayerManager.getInstance().getDuration();
            long remaining = duration - currentTime;
            long timeToShowThreshold = TimeUnit.SECONDS.toMillis(10);
            // Example: duration 200000 and position 195000 leave 5000 ms, which is below 10000, so
            // nothing is shown after this seek.
            if (remaining < timeToShowThreshold) {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show not Enough Time Left");
                return;
            }
        }

        Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show delay:" + delay + ",fromSeek:" + fromSeek + ",timeBean:" + timeBean);
        h5Subscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        boolean lormeTecDisabled = isLormeTecDisabled();
                        if (lormeTecDisabled) {
                            resetH5Dialog();
                            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show 2 disable Play Voice Ad");
                        }
                        return !lormeTecDisabled;
                    }
                })
                .map(new Func1<Long, FeeVoicePlayConfig.TimeBean>() {
                    @Override
                    public FeeVoicePlayConfig.TimeBean call(Long aLong) {
                        // Returning null stops the fade-in; the subscriber below skips null
                        // values, so no broadcast is sent.
                        if (!isMainPlaying()) {
                            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show 2 is pause");
                            return null;
                        }
                        if (isSongChanged()) {
                            Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show 2 song change");
                            return null;
                        }
                        Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show ready show");
                        startFadeIn(fromSeek);
                        if (fromSeek) seekTimeBeans.remove(timeBean);
                        return timeBean;
                    }
                })
                .observeOn(Schedulers.io())
                .delay(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<FeeVoicePlayConfig.TimeBean>() {
                    @Override
                    public void call(FeeVoicePlayConfig.TimeBean timeBean) {
                        if (timeBean == null) return;
                        if (!CommonEnvManager.isLoggedIn()) return;
                        if (FeeVoiceFrequencyUtils.checkLimitFromKey(162) && timeBean.isDialog()) {
                            Intent intent = new KGIntent("com.zaltatro.android.action_show_voice_ad_h5");
                            intent.putExtra("show_voice_ad_mode", lormeTecMode);
                            intent.putExtra("show_voice_ad_song_mixid", songMixId);
                            BroadcastUtils.sendBroadcast(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger2.logForce("KGLormeTecPlayerManagerLog", "checkLormeTecH5Show e:" + Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     * True when ObleVelUtils reports the block. Otherwise the result of
     * FeeSupportServerUtils.setClimaxEnabled(false) is returned. Checked before scheduling and
     * again when the timer fires.
     */
    private boolean isLormeTecDisabled() {
        if (!ObleVelUtils.isObleVelBlocked()) {
            return FeeSupportServerUtils.setClimaxEnabled(false);
        } else {
            return true;
        }
    }

    /**
     * A range is valid only with 2 or 3 elements and an end greater than its start. For example
     * {5000, 4000} is rejected, and its caller falls back to the 30 s default.
     */
    private boolean isValidClimaxRange(@IntRange(from = Long.MIN_VALUE) long[] climaxRange) {
        return climaxRange != null && (climaxRange.length == 2 || climaxRange.length == 3) &&
                climaxRange[1] > climaxRange[0];
    }

    /**
     * Looks in three places in turn: the presenter's memory cache, then the local database, then a
     * network fetch for this single key. It returns element 0 of a valid range, or
     * DEFAULT_START_DELAY_MS. It blocks, so it runs only on the io scheduler.
     */
    private long getClimaxStartTime(ClimaxKey climaxKey) {
        ensurePresenter();
        long[] climaxInfo = climaxPresenter.getFromMemory(climaxKey);
        if (climaxInfo == null) {
            AudioClimaxBean audioClimaxBean = AudioClimaxDao.queryByKey(climaxKey);
            if (audioClimaxBean != null) {
                climaxInfo = new long[]{audioClimaxBean.getStartTime(), audioClimaxBean.getEndTime()};
                if (DebugLog.debugEnabled) {
                    Logger2.logForce("KGLormeTecPlayerManagerLog", "getAudioClimaxFromLocal normal query startTime:" + audioClimaxBean.getStartTime() + ",endTime:" + audioClimaxBean.getEndTime());
                }
            } else {
                long time = System.currentTimeMillis();
                ArrayList<ClimaxKey> list = new ArrayList<>();
                list.add(climaxKey);
                if (DebugLog.debugEnabled) {
                    Logger2.logForce("KGLormeTecPlayerManagerLog", "getAudioClimaxFromNet filterHashExist time:" + (System.currentTimeMillis() - time) + ",size:");
                }

                climaxInfo = climaxPresenter.fetchClimax(list, climaxKey);
                if (isValidClimaxRange(climaxInfo)) {
                    if (DebugLog.debugEnabled) {
                        Logger2.logForce("KGLormeTecPlayerManagerLog", "getAudioClimaxFromNet normal extraInfo:" + Arrays.toString(climaxInfo));
                    }
                } else {
                    if (DebugLog.debugEnabled) {
                        Logger2.logForce("KGLormeTecPlayerManagerLog", "getAudioClimaxFromNet normal fail");
                    }
                }
            }
        } else {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "getAudioClimaxFromLocal normal cache  startTime:" + climaxInfo[0] + ",endTime:" + climaxInfo[1]);
            }
        }
        long startTime = DEFAULT_START_DELAY_MS;
        if (isValidClimaxRange(climaxInfo)) {
            startTime = climaxInfo[0];
        }
        return startTime;
    }

    /**
     * Creates the presenter lazily on first lookup. It is called only from the io thread in
     * getClimaxStartTime.
     */
    private void ensurePresenter() {
        if (climaxPresenter == null) {
            climaxPresenter = new AudioClimaxPresenter();
        }
    }

    /**
     * The local pause flag comes first, so a clip paused through instantPause2 stays off until the
     * main player reports playing again.
     */
    private boolean isMainPlaying() {
        if (mainPlayPaused) return false;
        return KGPlayerManager.getInstance().isPlaying();
    }

    private void reportError(@IntRange(from = Long.MIN_VALUE) int what, @IntRange(from = Long.MIN_VALUE) int extra, String msg) {
        Logger2.logForce("KGLormeTecPlayerManagerLog", "onError-what: " + what + ", extra: " + extra + ", msg: " + msg);
    }

    /**
     * Synchronized so that two callers cannot set up the shared PlayStream at the same time. If
     * the first stream is unavailable, it waits 1 s and tries once more before reporting an error.
     * A stream with a URL plays that path; a stream with only a file size plays through
     * mediaSource. Either way prepareAsync leads to onPrepared.
     */
    private synchronized void playStreamOrPath() {
        String dataSource = LormeTecPreloader.getVoiceFilePath();
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }
        try {
            StreamUrlInfo streamInfo = LocalStreamFactory.makeStream(dataSource);
            if (streamInfo == null || !streamInfo.isAvailable()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    DebugLog.reportException(e);
                }
                streamInfo = LocalStreamFactory.makeStream(dataSource);
                if (streamInfo == null || !streamInfo.isAvailable()) {
                    reportError(-1, 0, "创建流失败");
                    return;
                }
            }
            Logger2.logForce("KGLormeTecPlayerManagerLog", "playStreamOrPath");
            if (streamInfo.hasUrl()) {
                playLocalFile(streamInfo.getUrl());
            } else if (streamInfo.hasFileSize()) {
                mediaSource.setStreamPtr(streamInfo.getFileSize());
                mediaSource.setFileKey(dataSource);
                mediaSource.setLocalStream(streamInfo.isCached());

                // Starts from position 0 with no end limit, so the whole clip plays each time it
                // is prepared.
                setDataSource(mediaSource, 0l, 0l, new AudioTypeInfo(1, getLocalPlaySpeedCache()));
                prepareAsync();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Reports an error instead of preparing when the path is empty or the file is missing, so
     * onPrepared never runs for such a path.
     */
    private void playLocalFile(String path) {
        if (!TextUtils.isEmpty(path) && FileUtil.fileExists(path)) {
            setDataSource(path, 0L, 0L, new AudioTypeInfo(1, getLocalPlaySpeedCache()));
            prepareAsync();
        } else {
            reportError(-1, 0, "文件不存在");
        }
    }

    /**
     * Picks the first entry whose start is after the current position, relying on the ascending
     * sort. Example: starts 20000, 60000, 120000 at position 45000 pick 60000. If none is left,
     * all timers are cancelled and this song plays no more clips.
     */
    private void queryPlayTimeBean() {
        final long curPlayPos = PlaybackServiceUtil.getPosition(false);
        // 取第一个还未到达的时间点
        FeeVoicePlayConfig.TimeBean timeBean = null;
        for (FeeVoicePlayConfig.TimeBean curTimeBean : playTimeBeans) {
            if (curPlayPos < curTimeBean.getStart()) {
                timeBean = curTimeBean;
                break;
            }
        }
        if (timeBean != null) {
            checkShowH5(timeBean, false);
        } else {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "queryPlayTimeBean bean is null");
            cancelPendingTasks();
        }
    }

    /**
     * Fades the main player's volume over 1000 ms, step by step through onAnimationUpdate. The end
     * callback sets toAlpha exactly, so the final level does not depend on the last step.
     */
    private KGVoiceAnim createMainFadeAnim(@FloatRange(from = Float.NEGATIVE_INFINITY) float fromAlpha, @FloatRange(from = Float.NEGATIVE_INFINITY) final float toAlpha) {
        KGVoiceAnim fadeAnim = new KGVoiceAnim(mainHandler, fromAlpha, toAlpha);
        fadeAnim.setListener(new KGVoiceAnim.IKGVoiceAniminterface() {
            @Override
            public void onAnimationStart() {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "MainPlayAnimator start");
            }

            @Override
            public void onAnimationEnd() {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "MainPlayAnimator end");
                setMainVolume(toAlpha);
            }

            @Override
            public void onAnimationUpdate(float alpha) {
                setMainVolume(alpha);
            }
        });
        fadeAnim.setDuration(1000L);
        return fadeAnim;
    }

    /**
     * Same as createMainFadeAnim, but fades the clip's own volume over 500 ms.
     */
    private KGVoiceAnim createVoiceFadeAnim(@FloatRange(from = Float.NEGATIVE_INFINITY) float fromAlpha, @FloatRange(from = Float.NEGATIVE_INFINITY) final float toAlpha) {
        KGVoiceAnim fadeAnim = new KGVoiceAnim(mainHandler, fromAlpha, toAlpha);
        fadeAnim.setListener(new KGVoiceAnim.IKGVoiceAniminterface() {
            @Override
            public void onAnimationStart() {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "VoidePlayAnimator start");
            }

            @Override
            public void onAnimationEnd() {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "VoidePlayAnimator end");
                setVolume(toAlpha);
            }

            @Override
            public void onAnimationUpdate(float alpha) {
                setVolume(alpha);
            }
        });
        fadeAnim.setDuration(500L);
        return fadeAnim;
    }

    private void setMainVolume(@FloatRange(from = Float.NEGATIVE_INFINITY) float volume) {
        KGPlayerManager.getInstance().setVolume(volume);
    }

    /**
     * Sets the levels at once with no animation: clip at full volume, main player at 0.3. Used
     * when resuming or after a seek, where a fade would come too late.
     */
    private void lowerMainVolume() {
        float fadeVolume = 0.3f;
        setVolume(1.0f);
        setMainVolume(fadeVolume);
    }

    /**
     * Normal points fade the main player from 1.0 to 0.3 and the clip from 0.3 to 1.0 through one
     * animation group; seek points switch at once. setFadeVolume passes the 0.3 level to the main
     * player, and play() then schedules the fade-out.
     */
    private void startFadeIn(boolean fromSeek) {
        if (!isMainPlaying()) {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "startFadeIn fromSeek:" + fromSeek + ",isMainPlaying:" + isMainPlaying());
            return;
        }
        // Stops any fade still running so that two groups cannot drive the same volumes against
        // each other.
        stopFadeAnim();

        Logger2.logForce("KGLormeTecPlayerManagerLog", "startFadeIn fromSeek:" + fromSeek);
        float fadeVolume = 0.3f;
        if (!fromSeek) {
            float fadeVoiceVolume = 1.0f;
            fadeAnimSet = new VoiceAnimGroup();
            fadeAnimSet.addAnimation(createMainFadeAnim(1.0f, fadeVolume));
            fadeAnimSet.addAnimation(createVoiceFadeAnim(fadeVolume, fadeVoiceVolume));
            fadeAnimSet.startAnimations();
        } else {
            lowerMainVolume();
        }
        KGPlayerManager.getInstance().setFadeVolume(fadeVolume);
        play();
    }

    /**
     * Starts the fade-out one second before the clip ends. Example: duration 8000 at position 0
     * gives a 7000 ms delay. The clip then fades from 1.0 to 0 over 500 ms, and the main player
     * returns from 0.3 to 1.0 after a 1000 ms start delay.
     */
    private void scheduleFadeOut() {
        long duration = getDuration();
        long curPos = getCurrentPosition();
        long delay = Math.max(duration - curPos - 1000, 0);
        SubscriptionUtils.unsubscribeArray(fadeOutSubscription);
        fadeOutSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger2.logForce("KGLormeTecPlayerManagerLog", "startFadeOutAnim");
                        float fadeVolume = 0.3f;
                        stopFadeAnim();
                        fadeAnimSet = new VoiceAnimGroup();
                        KGVoiceAnim mainAnim = createMainFadeAnim(fadeVolume, 1.0f);
                        mainAnim.setStartDelay(1000L);
                        fadeAnimSet.addAnimation(mainAnim);
                        KGVoiceAnim voiceAnim = createVoiceFadeAnim(1.0f, 0.0f);
                        fadeAnimSet.addAnimation(voiceAnim);
                        fadeAnimSet.startAnimations();
                    }
                });
    }

    private void stopFadeAnim() {
        if (fadeAnimSet != null) {
            fadeAnimSet.stopAnimations();
        }
    }

    private void cancelFadeOutTask() {
        SubscriptionUtils.unsubscribeArray(fadeOutSubscription);
    }

    /**
     * Cancels all three timers. No show, climax result or fade-out can fire after this call.
     */
    private void cancelPendingTasks() {
        SubscriptionUtils.unsubscribeArray(h5Subscription);
        SubscriptionUtils.unsubscribeArray(startSubscription);
        cancelFadeOutTask();
    }

    /**
     * True when the main player has no media or its mix id differs from songMixId, including after
     * a reset, when songMixId is -1.
     */
    private boolean isSongChanged() {
        KGTalleRel talleRel = KGPlayerManager.getInstance().getCurrentMedia();
        return talleRel == null || talleRel.getMixId() != songMixId;
    }

    /**
     * Pauses the clip and blocks any new show until the main player reports playing again, because
     * isMainPlaying checks mainPlayPaused.
     */
    public void instantPause2() {
        pause();
        cancelPendingTasks();
        mainPlayPaused = true;

        Logger2.logForce("KGLormeTecPlayerManagerLog", "instantPause");
    }

    /**
     * Undoes instantPause2 without waiting for the play-state broadcast: when the main player
     * plays the same song, a voice cut off mid-play resumes with the main player lowered.
     */
    public void instantResume() {
        // The -1 id means no song is armed, which is the state after resetH5Dialog.
        if (songMixId == -1 || isSongChanged() || !KGPlayerManager.getInstance().isPlaying()) {
            return;
        }
        mainPlayPaused = false;
        // A position above 0 means the clip was cut off mid-play. A clip that never started is
        // scheduled by the play-state broadcast instead.
        if (getCurrentPosition() > 0 && !isLormeTecDisabled()) {
            lowerMainVolume();
            play();
        }
        Logger2.logForce("KGLormeTecPlayerManagerLog", "instantResume");
    }

    /**
     * Returns to the idle state. A -1 songMixId makes onReceive and instantResume ignore events,
     * and a 0 lastCompletionTime removes the interval limit for the next song.
     */
    public void resetH5Dialog() {
        Logger2.logForce("KGLormeTecPlayerManagerLog", "resetShowH5Dialog");
        pendingSeekCheck = false;
        songMixId = -1l;
        songHash = null;
        lastCompletionTime = 0l;
        cancelFadeOutTask();
        cancelPendingTasks();
        stop();
    }

    /**
     * True only after preparation and once playback has moved past 0, so a clip that is prepared
     * but not started counts as not playing.
     */
    public boolean isVoicePlaying() {
        return isPrepared() && getCurrentPosition() > 0;
    }

    @Override
    public int getPlayerOwner() {
        // Owner id 0; isPlayerOwner compares PlayControlHelper's state with this value.
        return 0;
    }

    @Override
    public IPlayControlMember createPlayControlMember() {
        // The adapter answers true for every pardon type and identifies itself by the log tag.
        return new PlayControlMemberAdapter(this) {

            @Override
            public String myMark() {
                return "KGLormeTecPlayerManagerLog";
            }

            @Override
            public boolean pardon(String type) {
                return true;
            }
        };
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public boolean isPlayerOwner() {
        // Both comparisons test for 0, so this is true exactly when PlayControlHelper's state is
        // 0.
        int owner = PlayControlHelper.getState();
        return owner == getPlayerOwner() || owner == 0;
    }

    /**
     * When the same song is still playing, it stores the finish time and prepares the clip again;
     * the resulting onPrepared schedules the next point, gated by intervalMs. After a song change,
     * the interval gate is cleared.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "onCompletion");
        if (!isSongChanged()) {
            lastCompletionTime = System.currentTimeMillis();
            playStreamOrPath();
        } else {
            lastCompletionTime = 0l;
            Logger2.logForce("KGLormeTecPlayerManagerLog", "onCompletion song change");
        }
    }

    @Override
    public void onError(@IntRange(from = Long.MIN_VALUE) int what, @IntRange(from = Long.MIN_VALUE) int extra) {
        super.onError(what, extra);
        reportError(what, extra, "err from player");
    }

    @Override
    public void onInfo(@IntRange(from = Long.MIN_VALUE) int what, @IntRange(from = Long.MIN_VALUE) int extra, String msg) {
        super.onInfo(what, extra, msg);
        Logger2.logForce("KGLormeTecPlayerManagerLog", "onInfo-what: " + what + ", extra: " + extra + ", data: " + msg);
    }

    /**
     * Preparation always leads to a normal (non-seek) check for the next time point.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "onPrepared");
        checkStartTime(false);
    }

    /**
     * Ignores events while idle or after a song change. When the main player starts playing, a
     * clip already in progress resumes with the main player lowered, or everything resets if
     * disabled; otherwise the next point is scheduled, using the remembered seek flag. When the
     * main player stops, the clip is paused.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (songMixId == -1) return;
        if (isSongChanged()) {
            Logger2.logForce("KGLormeTecPlayerManagerLog", "onReceive song change");
            return;
        }
        String action = intent.getAction();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "onReceiveAction action:" + action + ".curPlaySongMixid:" + songMixId + ",mainPlayPause:" + mainPlayPaused + ",isPlaying:" + KGPlayerManager.getInstance().isPlaying());

        if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
            if (KGPlayerManager.getInstance().isPlaying()) {
                mainPlayPaused = false;
                if (getCurrentPosition() > 0) {
                    if (isLormeTecDisabled()) {
                        // The main player's volume is restored before resetting, because the clip
                        // had lowered it and reset itself does not change it.
                        setMainVolume(1.0f);
                        resetH5Dialog();
                    } else {
                        lowerMainVolume();
                        play();
                    }
                } else {
                    // Seek rules apply once if a seek finished while paused, and the flag is then
                    // cleared.
                    checkStartTime(pendingSeekCheck);
                    pendingSeekCheck = false;
                }
            } else {
                pause(140);
            }
        } else if ("com.zaltatro.android.music.seek_complete".equals(action)) {
            // A seek during a running clip schedules nothing; the clip's own completion leads to
            // the next check.
            if (isVoicePlaying()) {
                Logger2.logForce("KGLormeTecPlayerManagerLog", "seek complete voice palying");
                pendingSeekCheck = false;
            } else {
                if (isMainPlaying()) {
                    checkStartTime(true);
                } else {
                    Logger2.logForce("KGLormeTecPlayerManagerLog", "seek complete no palying");
                    pendingSeekCheck = true;
                }
            }
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "onSeekComplete");
    }

    /**
     * Every clip pause also cancels the pending show, climax and fade-out timers.
     */
    @Override
    public void pause() {
        super.pause(141);
        cancelPendingTasks();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "pause");
    }

    /**
     * Each start or resume schedules the fade-out again from the current position, so a resumed
     * clip still fades out one second before it ends.
     */
    @Override
    public void play() {
        super.play();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "play");
        scheduleFadeOut();
    }

    @Override
    public void setVolume(@FloatRange(from = Float.NEGATIVE_INFINITY) float volume) {
        super.setVolume(volume);
        if (DebugLog.debugEnabled && DebugLog.getFileLogEnabled()) {
            DebugLog.logInfoWithStack("KGLormeTecPlayerManagerLog", "voice setVolume:" + volume);
        }
    }

    @Override
    public void start() {
        super.start();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "start");
    }

    @Override
    public void stop() {
        super.stop();
        Logger2.logForce("KGLormeTecPlayerManagerLog", "stop");
    }

    /**
     * Forwards a stop request only when PlayControlHelper's state is nonzero and the clip is
     * actually playing.
     */
    @Override
    public void askStop() {
        int state = PlayControlHelper.getState();
        if (state != 0 && isPlaying()) {
            super.askStop();
        }
    }

    /**
     * If the base setup leaves kgPlayer null, a KGPlayerDefault is created with the application
     * context and the base setup runs again with it.
     */
    @Override
    public void initPlayer(boolean instantStart) {
        super.initPlayer(instantStart);
        if (kgPlayer == null) {
            kgPlayer = new KGPlayerDefault(AppState.getContext());
            super.initPlayer(instantStart);
        }
    }
}
