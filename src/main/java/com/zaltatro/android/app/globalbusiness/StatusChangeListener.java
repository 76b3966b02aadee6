/*
 * Turns the media activity's broadcasts into playing-bar updates, dialogs, toasts, coupon and
 * play-count calls, and task reports. registerActions subscribes this receiver to a fixed list of
 * actions and unregisterActions removes it. onReceive dispatches on the action string: it handles
 * five actions first and skips every later branch while PlaybackFacade.isRadioActive() is true.
 * The play-end report runs as a chain: a volume check, then reportSongInfo on an io thread, result
 * handling on the main thread, and delayed retries counted per id in
 * ReportZtcSongInfoProtocol.songPlayCounts. Most methods first consult SwordProxy when
 * SwordSwitches.switches2 is set and return early when it reports isSupported.
 */
package com.zaltatro.android.app.globalbusiness;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntRange;

import app.draderex.SlotState;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.SchemeFavSongController$onFirstSongQueueReloadedListener;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarViewPager;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarView;
import com.zaltatro.android.app.boot.PlayerStateNotifyer;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.playbar.PlayingBarBackgroundEvent;
import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlayerPageUtils;
import com.zaltatro.android.app.ztctask.ReportZtcSongInfo;
import com.zaltatro.android.app.ztctask.ReportZtcSongInfoProtocol;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.player.queuelist.MusicPushReceiverMixIdManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.IdCountRecord;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.zaltatro.framework.tasksys.CouponManager;
import com.zaltatro.framework.mymusic.playcount.PlayCountManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.welvanix.api.svevent.SvPlayEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.stats.EasyTraceReporter;
import app.core2.MediaActivityController;
import app.timer2.AlarmController;
import app.lyric2.LyricStatusHelper;
import app.stats4.PlaytimeTracker;
import app.elder.SpecialChannelChecker;
import app.elder.ElderModeUtils;
import app.radio.RadioUtils;
import app.radio.playback.PlaybackFacade;
import app.user.CommonEnvManager;
import app.priribex.playback.PriribexPlayState;
import app.realtime.ConfigManager2;
import app.playingbar.BottomBarController;
import app.floatball.FloatBallManager;
import selretra.PositionRefreshMgr;
import app.broadcast.BroadcastUtils;
import events.PlayStateEvent;
import app.alarm.SleepTimerDialog;
import app.alarm.store.AdConfig;
import app.delete.dialog.PreviousHintDialog;
import prompt.VolumeAskDialog;
import prompt.RemoteDieGuideDialog;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One instance belongs to one host controller. Its state is set in the constructor, apart from
 * askDialog and audioManager, which are filled in lazily while broadcasts arrive. Broadcasts reach
 * it only between registerActions and unregisterActions.
 */
public class StatusChangeListener extends BroadcastReceiver {
    /**
     * Taken from the host once at construction. It is the Context for dialogs, toasts, network and
     * offline checks, and the audio system service.
     */
    private MediaActivity activity;
    /**
     * The most recent volume dialog. The oppo_volume branch drops a new request while this one is
     * still showing, so at most one such dialog is open from this receiver.
     */
    private VolumeAskDialog askDialog;
    /**
     * Null until the first getVolumePercent call fetches the audio service. It is then reused for
     * every later volume reading.
     */
    private AudioManager audioManager = null;
    /**
     * Fully qualified MediaActivity class name. It serves only as the log tag in the
     * avatar-changed branch.
     */
    private final String mediaActivityName;
    /**
     * Supplies the playing bar, side menu, main handler, busy and initialized flags, and the
     * queue-reloaded listener. getPlayingBar() can return null, so each branch reads the bar again
     * and checks it before use.
     */
    private MediaActivityController playerHost;
    /**
     * Public and final, so other code can hold and call it. Inside this class it is invoked only
     * by the reload_queue branch of onReceive.
     */
    public final PlayerStateNotifyer playerStateNotifyer;
    /**
     * Volume percentage, on a 0 to 100 scale, that the device must reach for reportZtcTaskPlayEnd
     * to send the song report. It is read once from ConfigManager2 with a default of 20, so a
     * later config change does not reach an existing instance.
     */
    private float volumeThreshold;

    public StatusChangeListener(MediaActivityController host) {
        String name = MediaActivity.class.getName();
        this.mediaActivityName = name;
        // The notifier is created before playerHost is assigned. This works because the callback
        // reads StatusChangeListener.this.playerHost only when it runs, never at construction.
        this.playerStateNotifyer = new PlayerStateNotifyer() {
            @Override
            public void onQueueReloaded() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 103392747721232L).isSupported) {
                    return;
                }
                // The bar is fetched anew on every reload. With no bar, nothing is refreshed and
                // the title logic below is skipped.
                PlayingBar playingBar = StatusChangeListener.this.playerHost.getPlayingBar();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("bar-debug-", "mPlayerStateNotifyer.onQueueReloaded(), mPlayingBar = " + playingBar);
                }
                if (playingBar == null) {
                    return;
                }
                // The display name is read before the refreshes. Progress and song info are
                // refreshed even while Priribex is pending, but the title is not.
                String title = PlaybackServiceUtil.getCurrentDisplayName();
                // Progress and meta info are refreshed before the Priribex check so that they
                // update in every case. Only the title handling below is skipped while Priribex is
                // pending.
                playingBar.getProgress(true);
                playingBar.refreshMetaInfo();
                if (PriribexPlayState.isPriribexPending()) {
                    return;
                }
                // An empty title shows the bar's playing info without setting a title. A non-empty
                // title replaces the title only outside loading mode; in loading mode nothing more
                // changes.
                if (TextUtils.isEmpty(title)) {
                    playingBar.showPlayingInfo(true, PlaybackServiceUtil.isPlayingChannel());
                } else if (!PlaybackServiceUtil.isLoadingMode()) {
                    playingBar.showPlayingInfo(false, PlaybackServiceUtil.isPlayingChannel());
                    playingBar.setTitle(title);
                }
            }
        };
        // The host and activity are fixed for the lifetime of this receiver. The activity comes
        // from the host, so both refer to the same screen.
        this.playerHost = host;
        this.activity = host.getMediaActivity();
        // The threshold uses the same percentage scale as getVolumePercent. For example, 20.0
        // means the music stream must be at least a fifth of its maximum.
        this.volumeThreshold = ConfigManager2.getInstance().getFloat(KGConfigKeysBase.ztcTaskVolume, 20.0f);
    }

    /**
     * Bar paging is animated only when every check passes: activity resumed, bar and pager
     * present, SongPage.isLogEnabled() true, no drag in progress, not in translate
     * mode, and the player page neither showing nor animating.
     */
    private boolean canNavigatePlayingBar() {
        // When the proxy handles the call, its result is unboxed as a Boolean and none of the
        // checks below run.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult fix = SwordProxy.proxy0Arg(this, 103457172231191L);
            if (fix.isSupported) {
                return ((Boolean) fix.result).booleanValue();
            }
        }
        // The checks stop at the first failure. A true result therefore means getPlayingBar() and
        // getBarView() were both non-null when checked. The nextsong and prevsong branches rely on
        // this when they dereference them without further null checks.
        if (!this.activity.isActivityResumed()) {
            return false;
        }
        PlayingBar playingBar = this.playerHost.getPlayingBar();
        if (playingBar == null) {
            return false;
        }
        PlayingBarView playingBarView = playingBar.getBarView();
        if (playingBarView == null) {
            return false;
        }
        // This is one more gate: with SongPage.isLogEnabled() false, the bar never pages, whatever
        // the other states are.
        if (!SongPage.isLogEnabled()) {
            return false;
        }
        if (playingBarView.isPendingDirection()) {
            return false;
        }
        if (playingBar.isTranslateMode()) {
            return false;
        }
        // Paging is also refused while the full player page is shown or animating. In those states
        // the bar is not the visible control.
        return !PlayerPageUtils.isPlayerShowing() && !PlayerPageUtils.isPlayerAnimating();
    }

    /**
     * Returns the music stream volume as a percentage of its maximum. For example, a level of 6
     * out of 15 gives 6 / 15 * 100 = 40.0. When the audio service cannot be obtained it returns 0,
     * which is below any positive threshold, so no report follows.
     */
    private float getVolumePercent() {
        float result;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult fix = SwordProxy.proxy0Arg(this, 103439992362003L);
            if (fix.isSupported) {
                return ((Float) fix.result).floatValue();
            }
        }
        // The service is fetched lazily and cached in the field, so later calls skip the lookup.
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.activity.getSystemService("audio");
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            // Stream type 3 is AudioManager.STREAM_MUSIC, so the reading reflects the media volume
            // and not the ringer or call volume.
            int musicVolume = audioManager.getStreamVolume(3);
            int maxVolume = this.audioManager.getStreamMaxVolume(3);
            // The level is cast to float before the division. Integer division would truncate
            // every level below the maximum to 0.
            result = ((float) musicVolume / maxVolume) * 100.0f;
            DebugLog.logDebugPair("test_ztc_task", "当前手机音量百分比: " + result);
        } else {
            result = 0.0f;
        }
        return result;
    }

    /**
     * Resets the bar view's paging state when both the bar and its view exist, and otherwise does
     * nothing. The nextsong and prevsong branches call it after their paging step, whether or not
     * paging ran.
     */
    private void resetPlayingBarState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 103461467198992L).isSupported) {
            return;
        }
        PlayingBar playingBar = this.playerHost.getPlayingBar();
        if (playingBar == null) {
            return;
        }
        PlayingBarView playingBarView = playingBar.getBarView();
        if (playingBarView == null) {
            return;
        }
        // This runs on every next/previous broadcast, even when canNavigatePlayingBar() refused
        // the animation.
        playingBarView.reset();
    }

    // Retries the report after 10 seconds while retries for this id remain (3 at most)
    private void scheduleReportRetryAfterDelay(@IntRange(from = -9223372036854775808L) final long id, final String songName, @IntRange(from = -2147483648L) final long evleLioId, @IntRange(from = -2147483648L) final int duration, @IntRange(from = -2147483648L) final int totalTime, final String sign) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy6Arg(id, songName, evleLioId, duration, totalTime, sign, this, 103448582296597L).isSupported) {
            return;
        }
        // The retry counts live in a static map on ReportZtcSongInfoProtocol. If that map is null,
        // no retry is scheduled and the failed report is dropped.
        if (ReportZtcSongInfoProtocol.songPlayCounts == null) {
            return;
        }
        // The first failure for an id seeds its budget with 3. Later failures for the same id find
        // the entry and keep counting down from the stored value.
        if (!ReportZtcSongInfoProtocol.songPlayCounts.containsKey(Long.valueOf(id))) {
            ReportZtcSongInfoProtocol.songPlayCounts.put(Long.valueOf(id), 3);
        }
        // Trace for one id: the first failure stores 3, decrements it to 2 and schedules a retry.
        // Failures of the retries take it to 1 and then 0, scheduling a retry each time. A failure
        // at 0 returns, so there are three retries after the first attempt and four attempts in
        // all. Because reportZtcTaskPlayEnd passes the current time as id, each play-end report
        // gets its own budget.
        int retryIndex = ReportZtcSongInfoProtocol.songPlayCounts.get(Long.valueOf(id)).intValue();
        if (retryIndex > 0) {
            ReportZtcSongInfoProtocol.songPlayCounts.put(Long.valueOf(id), Integer.valueOf(retryIndex - 1));
        } else {
            return;
        }
        DebugLog.logDebugPair("test_ztc_task", "开始重试倒计时10s + " + songName + "\t上报信息剩余重试次数: " + (retryIndex - 1));
        // The timer both waits and calls back on the io scheduler. The retry therefore starts off
        // the main thread, and reportSongInfo moves its own result back to the main thread.
        Observable.timer(10L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long t) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(t, this, 103465762166289L).isSupported) {
                    return;
                }
                DebugLog.logDebugPair("test_ztc_task", songName + "\t开始重试");
                // The retry reuses every original argument, id included. Its outcome comes back
                // through reportSongInfo, so the loop ends when a report succeeds or the count for
                // this id reaches 0.
                StatusChangeListener.this.reportSongInfo(id, songName, evleLioId, duration, totalTime, sign);
            }
        }, new Action1<Throwable>() {
            // Errors from the timer itself end the retry chain silently; no further attempt is
            // scheduled.
            @Override
            public void call(Throwable th) {
            }
        });
    }

    /**
     * Sends one song report and routes its result. The network call runs on an io thread, and the
     * queue update or retry runs on the main thread. Every failure, whether a null or zero-status
     * response or an exception, leads to scheduleReportRetryAfterDelay with the same arguments.
     */
    private void reportSongInfo(@IntRange(from = -9223372036854775808L) final long id, final String songName, @IntRange(from = -2147483648L) final long evleLioId, @IntRange(from = -2147483648L) final int duration, @IntRange(from = -2147483648L) final int totalTime, final String sign) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy6Arg(id, songName, evleLioId, duration, totalTime, sign, this, 103444287329300L).isSupported) {
            return;
        }
        // The empty string only starts the chain; its value is ignored. subscribeOn(io) puts the
        // protocol call below on a background thread.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, ReportZtcSongInfo>() {
            @Override
            public ReportZtcSongInfo call(String s) {
                ReportZtcSongInfo info;
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult fix = SwordProxy.proxy1Arg(s, this, 103555956480534L);
                    if (fix.isSupported) {
                        return (ReportZtcSongInfo) fix.result;
                    }
                }
                // A new protocol object is made per attempt. The id argument is not sent; it is
                // used only as the retry key.
                ReportZtcSongInfoProtocol protocol = new ReportZtcSongInfoProtocol();
                ReportZtcSongInfo reportSongInfo2 = protocol.reportSongInfo2(evleLioId, duration, totalTime, sign);
                // A null response and a response with status 0 are both mapped to null. The
                // subscriber therefore has a single failure case to test.
                if (reportSongInfo2 != null && reportSongInfo2.status != 0) {
                    info = reportSongInfo2;
                } else {
                    info = null;
                }
                return info;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ReportZtcSongInfo>() {
            @Override
            public void call(ReportZtcSongInfo info) {
                // Proxy check for the result callback. It runs on the main thread because of
                // observeOn(AndroidSchedulers.mainThread()).
                if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(info, this, 103551661513237L).isSupported) {
                    // Success needs a non-null result, a non-zero status and a non-null data
                    // field. Anything else falls through to the failure log and a retry.
                    if (info != null && info.status != 0 && info.data != null) {
                        // The server asks to clear the push marks of this song in the queue
                        if (info.data.canRemove == 1) {
                            // The queue and current song are read after the response arrives, so
                            // the reset applies to the queue as it is at that moment, not as it
                            // was when the report was sent.
                            KGTalleRel[] queue = PlaybackServiceUtil.getQueue();
                            KGTalleRel currentSong = PlaybackServiceUtil.getCurPlayMusic();
                            // Stays -1 when the queue is null or empty, or when no entry shares
                            // the current song's mixId. In those cases setPlaybackIndex2 receives
                            // -1.
                            int position = -1;
                            if (queue != null && queue.length > 0) {
                                int i = -1;
                                // Only entries with business 1 and the reported evleLioId are
                                // reset. The loop also finds the current song's index by mixId. If
                                // several entries share that mixId, the last one wins.
                                for (KGTalleRel w : queue) {
                                    i++;
                                    // Trace: in a queue [A(mixId 5), B(mixId 9, business 1),
                                    // C(mixId 5)], with evleLioId 9 and the current song at mixId
                                    // 5, only B is reset. position ends at 2, because C is the
                                    // last entry matching the current mixId.
                                    if (w.getMusicInfo().getBusiness() == 1 && w.getMixId() == evleLioId) {
                                        w.getMusicInfo().setBusiness(-1);
                                        w.getMusicInfo().setSign("");
                                        // The mixId is also removed from
                                        // MusicPushReceiverMixIdManager, once for each matching
                                        // entry. For duplicates the removal is repeated with the
                                        // same id.
                                        MusicPushReceiverMixIdManager.Companion.getInstance().removeMixId(evleLioId);
                                        DebugLog.logDebugPair("test_ztc_task", songName + "-----business、sign项已重置");
                                    }
                                    if (currentSong != null && currentSong.getMixId() == w.getMixId()) {
                                        position = i;
                                    }
                                }
                            }
                            // The entries were changed in place, so writing the same array back
                            // publishes the reset business and sign values. The index is then set
                            // again to the position found for the current song.
                            PlaybackServiceUtil.setWrapperQueue(queue, true);
                            PlaybackServiceUtil.setPlaybackIndex2(position);
                        }
                        // A successful response returns here even when canRemove is not 1. The
                        // queue is then left untouched and no retry is scheduled.
                        DebugLog.logDebugPair("test_ztc_task", "请求直通车任务接口成功");
                        return;
                    }
                    DebugLog.logDebugPair("test_ztc_task", "请求直通车任务接口失败");
                    // The failed attempt is handed to the retry counter, which may schedule
                    // another call of this method after 10 seconds.
                    StatusChangeListener.this.scheduleReportRetryAfterDelay(id, songName, evleLioId, duration, totalTime, sign);
                }
            }
        }, new Action1<Throwable>() {
            // Exceptions thrown in the map step, including any from reportSongInfo2, arrive here
            // and lead to the same retry as a failed response.
            @Override
            public void call(Throwable throwable) {
                DebugLog.logDebugPair("test_ztc_task", "请求直通车任务接口失败");
                DebugLog.logErrorWithTrace("test_ztc_task", throwable);
                StatusChangeListener.this.scheduleReportRetryAfterDelay(id, songName, evleLioId, duration, totalTime, sign);
            }
        });
    }

    /**
     * Handles the play-end broadcast for the task. It measures the current volume, reads the
     * upload flag and either sends a low-volume trace, reports the song, or does nothing. Any
     * parse failure in the intent extras is caught at the end, and nothing is sent.
     */
    private void reportZtcTaskPlayEnd(final Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 103435697394706L).isSupported) {
            return;
        }
        try {
            // The volume is sampled when the broadcast arrives, not when the song was playing.
            final float volumePercent = getVolumePercent();
            DebugLog.logDebugPair("test_ztc_task", "当前音量：" + volumePercent + "当前音量config配置: " + this.volumeThreshold);
            String upload = intent.getStringExtra("upload");
            // A missing or non-numeric upload extra makes parseInt throw NumberFormatException.
            // The catch below handles it, so nothing is reported for that broadcast.
            final int mUpload = Integer.parseInt(upload);
            DebugLog.logDebugPair("test_ztc_task", "upload: " + mUpload);
            // Decision table: below the threshold with upload 1, a low-volume trace is sent after
            // 500 ms; below it otherwise, nothing happens. At or above the threshold with upload
            // 1, nothing happens; otherwise the song report is sent. Example: with threshold 20,
            // volume 40 and upload 0, reportSongInfo runs.
            if (volumePercent < this.volumeThreshold) {
                DebugLog.logDebugPair("test_ztc_task", "音量百分比小于配置，未达到标准，不进行上报");
                if (mUpload == 1) {
                    // The trace is posted to run 500 ms later. Its extras are read from the intent
                    // captured in this call, not from any later broadcast.
                    ThreadUtils2.scheduleOnScheduler(new Runnable() {
                        @Override
                        public void run() {
                            ChannelTask task = new ChannelTask(EasyTraceKeys.ZTC_LOW_VOLUME);
                            // Each field is copied from a named string extra of the play-end
                            // intent, and the measured volume is sent as svar1 in text form.
                            task.setSource("音乐推").setFo(intent.getStringExtra("fo")).setFs(intent.getStringExtra("fs")).setSt(intent.getStringExtra("st")).setIvar2(intent.getStringExtra("ivar2")).setSpt(intent.getStringExtra("spt")).setEhc(intent.getStringExtra("ehc")).setScidAlbumid(intent.getStringExtra("scid_albumid")).setSvar1(String.valueOf(volumePercent)).setZtcmark(intent.getStringExtra("ztc_mark")).setSn(intent.getStringExtra("sn"));
                            DebugLog.logDebugPair("test_ztc_task", task.toString());
                            EasyTraceReporter.reportDefault(task);
                        }
                    }, 500L, TimeUnit.MILLISECONDS);
                    return;
                }
                return;
            } else if (mUpload == 1) {
                // At or above the threshold, upload 1 ends processing with neither a trace nor a
                // song report.
                return;
            } else {
                DebugLog.logDebugPair("test_ztc_task", "音量百分比大于等于配置，达到标准，进行上报");
                // mixsongid, index, song_duration and listen_duration must all be numeric strings.
                // The first one that fails to parse aborts the report through the catch below.
                final long evleLioId = Long.parseLong(intent.getStringExtra("mixsongid"));
                final String songName = intent.getStringExtra("song_name");
                Integer.parseInt(intent.getStringExtra("index"));
                final int duration = Integer.parseInt(intent.getStringExtra("song_duration"));
                final int totalTime = Integer.parseInt(intent.getStringExtra("listen_duration"));
                final String sign = intent.getStringExtra("sign");
                DebugLog.logDebugPair("test_ztc_task", "发送给后端的信息：" + songName + "\t mixsingid：" + evleLioId + "\t 播放时长：" + totalTime + "\t duration: " + duration);
                // The current time in milliseconds is the id. It keys the retry budget, so two
                // reports of the same song keep separate counters.
                reportSongInfo(System.currentTimeMillis(), songName, evleLioId, duration, totalTime, sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes this receiver to every action its onReceive branches compare against, plus a few
     * more. An action that onReceive tests but that is not added here never arrives.
     */
    public void registerActions() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 103422812492311L).isSupported) {
            return;
        }
        // The filter lists plain action strings only, with no data or category constraints, so any
        // broadcast with one of these actions matches.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.startbuffer");
        filter.addAction("com.zaltatro.android.music.playbackcomplete");
        filter.addAction("com.zaltatro.android.music.playstatechanged");
        filter.addAction("com.zaltatro.android.music.metachanged");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.switch_playmode");
        filter.addAction("com.zaltatro.android.music.listen_part_changed");
        filter.addAction("com.zaltatro.android.music.ad_mode_changed");
        filter.addAction("com.zaltatro.android.music.nextsong");
        filter.addAction("com.zaltatro.android.music.prevsong");
        filter.addAction("com.zaltatro.android.music.queuereplaced");
        filter.addAction("com.zaltatro.android.music.playerror");
        filter.addAction("com.zaltatro.android.music.playbackend");
        filter.addAction("com.zaltatro.android.music.avatarchanged");
        filter.addAction("com.zaltatro.android.playbar.miniapp");
        filter.addAction("com.zaltatro.android.music.queuechanged");
        filter.addAction("com.zaltatro.android.play_buffering");
        filter.addAction("com.zaltatro.android.buffering_resume_play");
        filter.addAction("com.zaltatro.android.cancel_buffering");
        filter.addAction("com.zaltatro.android.reload_queue");
        filter.addAction("com.zaltatro.android.action.playback_service_initialized");
        filter.addAction("com.zaltatro.android.action.show_offline_dialog");
        filter.addAction("music_alarm_stop_action");
        filter.addAction(KGIntent.sleepModeDialogAction);
        filter.addAction("music_alarm_click_next_after_timing");
        filter.addAction("com.zaltatro.android.action.traffic.protection");
        filter.addAction("com.zaltatro.android.turn_on_loading_radio_mode");
        filter.addAction("com.zaltatro.android.turn_off_loading_radio_mode");
        filter.addAction("com.zaltatro.recovery.playing.bar.album");
        filter.addAction("com.zaltatro.android.update_fav_btn_state");
        filter.addAction("music_alarm_refresh_progressbar");
        filter.addAction("com.zaltatro.android.update_audio_list");
        filter.addAction("com.zaltatro.android.music.meta.had.changed");
        filter.addAction("com.zaltatro.android.music_prepared");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.calcu_music_hash_finish");
        filter.addAction("com.zaltatro.android.action.notify_refresh_climax_point");
        filter.addAction("com.zaltatro.android.action.notify_refresh_climax_point_again");
        filter.addAction("com.zaltatro.android.play_complete_music_info_refresh_climax");
        filter.addAction("com.zaltatro.android.action.network_has_ready");
        filter.addAction("com.zaltatro.android.play_queue_cycle");
        filter.addAction("com.zaltatro.android.intercept_cycle");
        filter.addAction("com.zaltatro.android.use_coupon_failed");
        filter.addAction("com.zaltatro.android.action.action_watch_change_fav");
        filter.addAction("com.zaltatro.android.action.action_open_watch_miniapp");
        filter.addAction("com.zaltatro.android.action.action_mini_app_add_play_queue");
        filter.addAction("com.zaltatro.android.action.action_mini_app_insert_play_queue");
        filter.addAction("com.zaltatro.android.action.action_mini_collect_music");
        filter.addAction("com.zaltatro.android.action.action_mini_uncollect_music");
        filter.addAction("com.zaltatro.android.action.action_mini_collect_music_sheet");
        filter.addAction("com.zaltatro.android.action.action_mini_uncollect_music_sheet");
        filter.addAction("com.zaltatro.android.action.action_mini_collect_album");
        filter.addAction("com.zaltatro.android.action.action_mini_uncollect_album");
        filter.addAction("com.zaltatro.android.action.action_mini_collect_mv");
        filter.addAction("com.zaltatro.android.action.action_mini_uncollect_mv");
        filter.addAction("com.zaltatro.android.action.action_mini_open_vip_h5");
        filter.addAction("com.zaltatro.android.action.action_close_fx_recharge_page");
        filter.addAction("com.zaltatro.android.action.action_close_ai_camera_page");
        filter.addAction("com.zaltatro.android.action.action_mini_open_pay_album_h5");
        filter.addAction("com.zaltatro.android.action.action_mini_open_entrance");
        filter.addAction("com.zaltatro.android.action.action_mini_open_player");
        filter.addAction("com.zaltatro.android.action.action_meet_subscribe_refresh");
        filter.addAction("com.zaltatro.android.action.show.play_pause_error.dialog");
        filter.addAction("com.zaltatro.android.action.show.oppo_volume.dialog");
        filter.addAction("com.zaltatro.android.action.show.remote_die_guide.dialog");
        filter.addAction("com.zaltatro.android.action.translate.staus_changed");
        filter.addAction("com.zaltatro.android.action.disable.translate");
        filter.addAction("com.zaltatro.android.action.enable.translate");
        filter.addAction("com.zaltatro.android.action.translate_page_change");
        filter.addAction("com.zaltatro.android.action.show.first_previous.dialog");
        filter.addAction("com.zaltatro.android.action.action.ztc_task_music_play_end");
        filter.addAction("com.zaltatro.android.music.changeto_playstate");
        filter.addAction("com.zaltatro.android.music.changeto_pausestate");
        filter.addAction("com.zaltatro.android.action.action_climax_download_lyric_complete");
        filter.addAction("com.zaltatro.android.action.action.play_count_update");
        filter.addAction("com.zaltatro.android.kgplayer_pause_for_player");
        filter.addAction("ACTION_AUDIO_CLIMAX_MODE_CHANGE");
        filter.addAction("ACTION_MUSIC_INTERRUPT_IN_GLOBAL_MODE");
        // Registration goes through BroadcastUtils.registerAllReceivers. unregisterActions on the
        // same instance reverses it.
        BroadcastUtils.registerAllReceivers(this, filter);
    }

    /**
     * Removes this instance through BroadcastUtils.unregisterAllReceivers. After that, onReceive
     * gets none of the registered actions.
     */
    public void unregisterActions() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 103427107460112L).isSupported) {
            return;
        }
        BroadcastUtils.unregisterAllReceivers(this);
    }

    /**
     * Dispatches one broadcast by its action. Five actions are handled first, whether or not radio
     * is active. Every other action is ignored while PlaybackFacade.isRadioActive() is true;
     * otherwise it reaches the long chain of comparisons below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole dispatch is skipped when the proxy handles the call.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(context, intent, this, 103431402427409L).isSupported) {
            String action = intent.getAction();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("StatusChangeListener", "onReceive MediaActivity action:" + action);
            }
            // Only playback_service_initialized skips the first five checks. Every other action is
            // compared against them and, if one matches, is handled and returns before the radio
            // check.
            if (!"com.zaltatro.android.action.playback_service_initialized".equals(action)) {
                if ("com.zaltatro.android.action.show_offline_dialog".equals(action)) {
                    // The offline dialog needs three things: the activity not busy, a network
                    // connection, and offline mode. If any one is missing, the broadcast is
                    // ignored.
                    if (!this.playerHost.isActivityBusy()) {
                        if (NetworkUtils.isNetworkConnected(this.activity) && SystemUtils.isOfflineMode(this.activity)) {
                            KGTalleRel currentSong = PlaybackServiceUtil.getCurPlayMusic();
                            String from = intent.getStringExtra("from");
                            // A multitrack song, when the request came from "player", leaves
                            // multitrack mode instead of showing the dialog.
                            if (currentSong != null && "player".equals(from) && currentSong.getQuality() == AudioQuality.QUALITY_MULTITRACK.getType()) {
                                PlaybackServiceUtil.exitMultiTrack(true, 2);
                                return;
                            } else {
                                SystemUtils.showOfflineDialog(this.activity);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } else if (KGIntent.sleepModeDialogAction.equals(action)) {
                    // The sleep timer's last half minute: its countdown dialog (know / cancel the timer).
                    new SleepTimerDialog(this.activity).show();
                    return;
                } else if ("music_alarm_stop_action".equals(action) || "music_alarm_click_next_after_timing".equals(action)) {
                    // The AdConfig sync time is reset to 0 and the count limit to -1 before the
                    // alarm is cancelled. Both alarm actions share this path.
                    AdConfig.setLastSyncTime(0L);
                    AdConfig.setCountLimit(-1);
                    AlarmController.getInstance().cancelAlarm();
                    // A toast is shown unless showToast is false. The passive extra, false by
                    // default, chooses which of the two toast texts appears.
                    if (IntentExtras.getBooleanExtra(intent, "showToast", true)) {
                        if (IntentExtras.getBooleanExtra(intent, "passive", false)) {
                            ToastUtil.showToast(this.activity, "定时功能已取消");
                            return;
                        } else {
                            ToastUtil.showToast(this.activity, "定时结束，已停止播放歌曲");
                            return;
                        }
                    }
                    return;
                } else if ("com.zaltatro.android.action.traffic.protection".equals(action)) {
                    // Traffic protection is ignored while the activity is busy.
                    if (!this.playerHost.isActivityBusy()) {
                        if (intent.getExtras() != null) {
                            final String from2 = intent.getStringExtra("from");
                            // The running-radio path needs intent extras, the from value
                            // "running_radio", and running radio actually playing.
                            if (!StringUtils2.isEmpty(from2) && from2.equals("running_radio") && PlaybackServiceUtil.isRunningRadio()) {
                                // bpm falls back to the stored running bpm, parsed with a default
                                // of 0; language falls back to -1. Both are final so the click
                                // listener replays the radio with these exact values.
                                final int bpm = intent.getIntExtra("bpm", StringUtils2.parseInt(CommonSettingPrefs.getInstance().getRunningBpm(), 0));
                                final int language = intent.getIntExtra("language", -1);
                                // The flow tips dialog appears only on devices that
                                // SystemUtils.isUnsupportedDevice reports. Its button restarts
                                // running radio with the captured bpm and language.
                                if (SystemUtils.isUnsupportedDevice(this.activity)) {
                                    SystemUtils.showFlowTipsWithListener(this.activity, "继续播放", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PlaybackServiceUtil.playRunningRadio(bpm, true, null, language);
                                        }
                                    });
                                }
                                // The running-radio path always returns here, even when no dialog
                                // was shown, so it never reaches the multitrack check below.
                                return;
                            }
                        }
                        // Outside running radio, only devices that SystemUtils.isUnsupportedDevice
                        // reports react: a multitrack song from "player" leaves multitrack mode.
                        // In any other case nothing happens.
                        if (SystemUtils.isUnsupportedDevice(this.activity)) {
                            KGTalleRel currentSong2 = PlaybackServiceUtil.getCurPlayMusic();
                            String from3 = intent.getStringExtra("from");
                            if (currentSong2 != null && "player".equals(from3) && currentSong2.getQuality() == AudioQuality.QUALITY_MULTITRACK.getType()) {
                                PlaybackServiceUtil.exitMultiTrack(true, 3);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } else if ("com.zaltatro.recovery.playing.bar.album".equals(action)) {
                    // Restores the bar's album image from the current radio. It needs a bar, then
                    // radio active or the bar in voice mode, then a non-null current radio.
                    PlayingBar playingBar = this.playerHost.getPlayingBar();
                    if (playingBar == null) {
                        return;
                    }
                    boolean isBarVoice = playingBar.isVoiceMode();
                    if (!PlaybackFacade.isRadioActive() && !isBarVoice) {
                        return;
                    }
                    RadioEntry playingRadio = RadioUtils.getCurrentRadio();
                    if (playingRadio != null) {
                        // The radio's image URL replaces the bar's album image, using the flags
                        // true and false.
                        playingBar.refreshAlbumImage(playingRadio.getImageUrl(), true, false);
                        return;
                    }
                    return;
                }
            }
            // This is the radio gate. Every action that did not return above,
            // playback_service_initialized included, stops here while radio is active.
            if (PlaybackFacade.isRadioActive()) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("TEST", "media,action:" + action + "isUsingFM false");
            }
            // The play state changed: lyrics are notified, the play button is updated, play time
            // tracking is told whether playback is running, and a PlayStateEvent(2) goes out on
            // the default EventBus.
            if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                PlayingBar playingBar2 = this.playerHost.getPlayingBar();
                if (playingBar2 == null) {
                    return;
                }
                LyricStatusHelper.notifyPlayStateChanged(true);
                playingBar2.updatePlayButton();
                PlaytimeTracker.updatePlaying(PlaybackServiceUtil.isPlaying());
                EventBus.getDefault().post(new PlayStateEvent(2));
                // In voice mode, an avatar change command is broadcast and the side menu cover is
                // refreshed before the playing info is shown. Both paths show it with the same
                // arguments.
                if (playingBar2.isVoiceMode()) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.change_avatar"));
                    this.playerHost.getSideMenu().refreshCover();
                    playingBar2.showPlayingInfo(true, PlaybackServiceUtil.isPlayingChannel());
                } else {
                    playingBar2.showPlayingInfo(true, PlaybackServiceUtil.isPlayingChannel());
                }
                // A progress update is posted on the bar's model, and PositionRefreshMgr hears of
                // the state change.
                playingBar2.model.postProgressUpdate(1L);
                PositionRefreshMgr.getInstance().onStateChanged();
                // The SvPlayEvent is posted only when the SV plugin reports ready, and it carries
                // the current playing flag.
                if (SVPluginUtil.getInstance().isReady()) {
                    EventBus.getDefault().post(new SvPlayEvent(false, PlaybackServiceUtil.isPlaying()));
                }
                // The host refreshes the playing bar only while playback is running. A pause does
                // not trigger this refresh.
                if (PlaybackServiceUtil.isPlaying()) {
                    this.playerHost.refreshPlayingBar();
                }
                // The float ball resumes on every play-state change; metachanged below pauses it.
                FloatBallManager.Companion.getInstance().resume();
            } else if ("com.zaltatro.android.music.playbackcomplete".equals(action)) {
                PlayingBar playingBar3 = this.playerHost.getPlayingBar();
                if (playingBar3 == null) {
                    return;
                }
                // On playback complete, meta info is refreshed only while the host's initialized
                // flag is false.
                if (!this.playerHost.initialized) {
                    playingBar3.refreshMetaInfo();
                }
            } else if ("com.zaltatro.android.kgplayer_pause_for_player".equals(action)) {
                PlayingBar playingBar4 = this.playerHost.getPlayingBar();
                if (playingBar4 == null) {
                    return;
                }
                // A pause requested for the player sets the bar's play button state to true.
                playingBar4.setPlayButtonState(true);
            } else if ("com.zaltatro.android.music.ad_mode_changed".equals(action)) {
            } else {
                if ("com.zaltatro.android.music.listen_part_changed".equals(action)) {
                    // The cover height is synced only when the current fragment is an
                    // AbsBaseFlexoWebFragment. With any other fragment nothing happens.
                    AbsFrameworkFragment fra = this.playerHost.getFrameworkDelegate().getCurrentFragment();
                    if (fra instanceof AbsBaseFlexoWebFragment) {
                        ((AbsBaseFlexoWebFragment) fra).syncPlayingBarCoverHeight();
                    }
                } else if ("com.zaltatro.android.music.metachanged".equals(action)) {
                    // Because && binds tighter than ||, recommend-queue mode is cleared when
                    // DradeRex is not playing and neither channel check holds, or when radio is
                    // active.
                    if (!DradeRexHelper.isDradeRexPlaying() && !SpecialChannelChecker.isSpecialChannel() && !ElderModeUtils.isElderChannel() || PlaybackFacade.isRadioActive()) {
                        CommonEnvManager.setRecommendQueueMode(false);
                        CommonEnvManager.setRecommendQueueActive(false);
                    }
                    PlayingBar playingBar5 = this.playerHost.getPlayingBar();
                    if (playingBar5 == null) {
                        return;
                    }
                    // newEhc defaults to 0 when the extra is absent, and it reaches the bar before
                    // the meta refresh.
                    int newEhc = intent.getIntExtra("newEhc", 0);
                    playingBar5.onMetaChanged(newEhc);
                    playingBar5.refreshMetaInfo();
                    // The title comes from the display extra. The artist and track reads do not
                    // affect the outcome.
                    String title = IntentExtras.getStringExtra(intent, "display");
                    IntentExtras.getStringExtra(intent, "artist");
                    IntentExtras.getStringExtra(intent, "track");
                    // While Priribex is pending the bar keeps its current title.
                    if (!PriribexPlayState.isPriribexPending()) {
                        if (TextUtils.isEmpty(title)) {
                            playingBar5.showPlayingInfo(true, PlaybackServiceUtil.isPlayingChannel());
                        } else {
                            playingBar5.showPlayingInfo(false, PlaybackServiceUtil.isPlayingChannel());
                            playingBar5.setTitle(title);
                        }
                    }
                    // A new song starts its bar progress and time at zero before
                    // PositionRefreshMgr is told of the meta change.
                    playingBar5.setProgress2(0);
                    playingBar5.onTimeUpdate(0L, 0L);
                    PositionRefreshMgr.getInstance().onMetaChanged();
                    // The shared climax ratio is cleared only when it is non-zero, and the bar
                    // receives 0. The next climax-point broadcast then starts from a clean value.
                    if (AudioClimaxPresenter.ratio != 0.0f) {
                        AudioClimaxPresenter.ratio = 0.0f;
                        playingBar5.onProgressFloat(0.0f);
                    }
                    // The background event (307) is posted only with a non-empty queue, outside
                    // loading mode and outside translate mode.
                    if (!PlaybackServiceUtil.isQueueEmpty() && !PlaybackServiceUtil.isLoadingMode() && !playingBar5.isTranslateMode()) {
                        EventBus.getDefault().post(new PlayingBarBackgroundEvent(307, null));
                    }
                    // The float ball pauses on each meta change, and playstatechanged resumes it.
                    FloatBallManager.Companion.getInstance().pause();
                } else if ("com.zaltatro.android.music_prepared".equals(action) || "com.zaltatro.android.action.notify_refresh_climax_point_again".equals(action) || "com.zaltatro.android.play_complete_music_info_refresh_climax".equals(action)) {
                } else {
                    if ("com.zaltatro.android.action.notify_refresh_climax_point".equals(action)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("AudioClimaxPresenter", "action: " + action);
                        }
                        // The bar receives the static AudioClimaxPresenter.ratio, whatever was
                        // stored there last; metachanged resets it to 0.
                        float percentage = AudioClimaxPresenter.ratio;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("AudioClimaxPresenter", "percentage: " + percentage);
                        }
                        MediaActivityController mediaActivityController = this.playerHost;
                        // The host and bar are both checked before the bar is updated. With either
                        // missing, the broadcast is dropped.
                        if (mediaActivityController != null && mediaActivityController.getPlayingBar() != null) {
                            this.playerHost.getPlayingBar().onProgressFloat(percentage);
                            return;
                        }
                        return;
                    } else if ("com.zaltatro.android.music.musicservicecommand.calcu_music_hash_finish".equals(action)) {
                    } else {
                        if ("com.zaltatro.android.music.nextsong".equals(action)) {
                            // Paging animates only when canNavigatePlayingBar() allows it. The
                            // order matters: page alpha is reset, the next page is shown, then the
                            // pager moves right if it exists.
                            if (canNavigatePlayingBar()) {
                                PlayingBarView playingBarView = this.playerHost.getPlayingBar().getBarView();
                                playingBarView.resetPageAlpha();
                                playingBarView.showNext();
                                PlayingBarViewPager barViewPager = playingBarView.getViewPager();
                                if (barViewPager != null) {
                                    barViewPager.pageRight();
                                }
                            }
                            // The bar view is reset after any next-song broadcast, whether or not
                            // the animation ran.
                            resetPlayingBarState();
                        } else if ("com.zaltatro.android.music.prevsong".equals(action)) {
                            // Mirrors nextsong: the previous page is shown and the pager moves
                            // left, under the same gate.
                            if (canNavigatePlayingBar()) {
                                PlayingBarView playingBarView2 = this.playerHost.getPlayingBar().getBarView();
                                playingBarView2.resetPageAlpha();
                                playingBarView2.showPrevious();
                                PlayingBarViewPager barViewPager2 = playingBarView2.getViewPager();
                                if (barViewPager2 != null) {
                                    barViewPager2.pageLeft();
                                }
                            }
                            resetPlayingBarState();
                        } else if ("com.zaltatro.android.music.queuereplaced".equals(action) || "com.zaltatro.android.music.musicservicecommand.switch_playmode".equals(action)) {
                        } else {
                            if ("com.zaltatro.android.reload_queue".equals(action)) {
                                // The notifier refreshes the bar first, and only then does the
                                // host's first-song listener run, if one is set.
                                this.playerStateNotifyer.onQueueReloaded();
                                SchemeFavSongController$onFirstSongQueueReloadedListener listener = this.playerHost.queueReloadedListener;
                                if (listener != null) {
                                    listener.onFirstSongQueueReloaded();
                                }
                            } else if ("com.zaltatro.android.music.playerror".equals(action)) {
                                // A play error matters here only for a multitrack song, which then
                                // leaves multitrack mode. Other songs return without change.
                                KGTalleRel currentSong3 = PlaybackServiceUtil.getCurPlayMusic();
                                if (currentSong3 == null || currentSong3.getQuality() != AudioQuality.QUALITY_MULTITRACK.getType()) {
                                    return;
                                }
                                PlaybackServiceUtil.exitMultiTrack(true, 4);
                            } else if ("com.zaltatro.android.music.playbackend".equals(action)) {
                            } else {
                                // This action returns at once, before any of the comparisons
                                // below.
                                if ("com.zaltatro.android.playbar.miniapp".equals(action)) {
                                    return;
                                }
                                if ("com.zaltatro.android.music.avatarchanged".equals(action)) {
                                    // The avatar and hash from the extras go to the side menu.
                                    // Without a side menu the broadcast is dropped.
                                    BottomBarController sideMenu = this.playerHost.getSideMenu();
                                    if (sideMenu != null) {
                                        String bar_avatar = IntentExtras.getStringExtra(intent, "bar_avatar");
                                        String hash = IntentExtras.getStringExtra(intent, "hash");
                                        if (DebugLog.anyLogEnabled) {
                                            String curHashvalue = PlaybackServiceUtil.getCurrentHashValue();
                                            DebugLog.logDebugPair(this.mediaActivityName, "onReceive: notifyAvatarChanged hash=" + hash + " curHashvalue=" + curHashvalue + " avatarPath=" + bar_avatar);
                                        }
                                        sideMenu.updateSongInfo(hash, bar_avatar);
                                        return;
                                    }
                                    return;
                                } else if ("com.zaltatro.android.music.startbuffer".equals(action)) {
                                    // Buffering flow: startbuffer shows the bar's loading
                                    // indicator; play_buffering, buffering_resume_play and
                                    // cancel_buffering each hide it under their own conditions.
                                    PlayingBar playingBar6 = this.playerHost.getPlayingBar();
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoWithStack("playingBarBuffering", "KugouPlaybackService.START_BUFFER");
                                    }
                                    if (playingBar6 != null) {
                                        playingBar6.setLoadingVisible(true);
                                    }
                                } else if ("com.zaltatro.android.play_buffering".equals(action)) {
                                    // Playback started after buffering: the loading indicator is
                                    // hidden and the lyric buffering state is refreshed, even when
                                    // no bar exists.
                                    PlayingBar playingBar7 = this.playerHost.getPlayingBar();
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoWithStack("playingBarBuffering", "KugouPlaybackService.PLAY_BUFFERING");
                                    }
                                    if (playingBar7 != null) {
                                        playingBar7.setLoadingVisible(false);
                                    }
                                    LyricStatusHelper.refreshBufferingState();
                                } else if ("com.zaltatro.android.buffering_resume_play".equals(action)) {
                                    // On resume after buffering, a missing bar, voice mode or
                                    // translate mode returns early, so neither the indicator nor
                                    // the coupon lock changes.
                                    PlayingBar playingBar8 = this.playerHost.getPlayingBar();
                                    if (playingBar8 == null) {
                                        return;
                                    }
                                    if (playingBar8.isVoiceMode()) {
                                        return;
                                    }
                                    if (playingBar8.isTranslateMode()) {
                                        return;
                                    }
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoWithStack("playingBarBuffering", "KugouPlaybackService.BUFFERING_RESUME_PLAY");
                                    }
                                    playingBar8.setLoadingVisible(false);
                                    // The current song's coupon is locked only on this resume
                                    // path. queuechanged refreshes locked coupons and
                                    // use_coupon_failed unlocks one.
                                    CouponManager.getInstance().lockCurrentSongCoupon();
                                } else if ("com.zaltatro.android.cancel_buffering".equals(action)) {
                                    // Cancelled buffering hides the indicator when a bar exists.
                                    PlayingBar playingBar9 = this.playerHost.getPlayingBar();
                                    if (playingBar9 != null) {
                                        playingBar9.setLoadingVisible(false);
                                    }
                                } else if ("com.zaltatro.android.action.playback_service_initialized".equals(action)) {
                                } else {
                                    // Loading radio mode shows the bar's loading tips; turning the
                                    // mode off restores the bar's play state.
                                    if ("com.zaltatro.android.turn_on_loading_radio_mode".equals(action)) {
                                        PlayingBar playingBar10 = this.playerHost.getPlayingBar();
                                        if (playingBar10 != null) {
                                            playingBar10.showLoadingTips();
                                        }
                                    } else if ("com.zaltatro.android.turn_off_loading_radio_mode".equals(action)) {
                                        PlayingBar playingBar11 = this.playerHost.getPlayingBar();
                                        if (playingBar11 != null) {
                                            playingBar11.restorePlayState();
                                        }
                                    } else if ("com.zaltatro.android.music.queuechanged".equals(action)) {
                                        // Without a bar the whole branch returns, so the handler
                                        // message and the coupon refresh below are skipped too.
                                        PlayingBar playingBar12 = this.playerHost.getPlayingBar();
                                        if (playingBar12 == null) {
                                            return;
                                        }
                                        String title2 = IntentExtras.getStringExtra(intent, "display");
                                        IntentExtras.getStringExtra(intent, "artist");
                                        IntentExtras.getStringExtra(intent, "track");
                                        // Voice mode never takes a title from this broadcast.
                                        if (!playingBar12.isVoiceMode()) {
                                            // The title is rewritten only in some cases. With T
                                            // for translate mode, K for Priribex pending and L for
                                            // queue loading, it updates when exactly one of T and
                                            // K holds, or when both hold and L is false. When
                                            // neither holds, the title is left alone.
                                            boolean isTranslateResume = (playingBar12.isTranslateMode() && !PriribexPlayState.isPriribexPending()) || (!playingBar12.isTranslateMode() && PriribexPlayState.isPriribexPending()) || (!PlaybackServiceUtil.isLoadingMode() && playingBar12.isTranslateMode() && PriribexPlayState.isPriribexPending());
                                            if (isTranslateResume) {
                                                if (TextUtils.isEmpty(title2)) {
                                                    playingBar12.showPlayingInfo(true, PlaybackServiceUtil.isPlayingChannel());
                                                } else {
                                                    playingBar12.showPlayingInfo(false, PlaybackServiceUtil.isPlayingChannel());
                                                    playingBar12.setTitle(title2);
                                                }
                                            }
                                        }
                                        // Pending message 36 is removed before a new one is sent.
                                        // A burst of queue changes therefore leaves only one
                                        // message 36 in the main handler's queue.
                                        Handler mainHandler = this.playerHost.getMainHandler();
                                        mainHandler.removeMessages(36);
                                        mainHandler.sendEmptyMessage(36);
                                        // Locked coupons are refreshed after every queue change
                                        // that reaches this point.
                                        CouponManager.getInstance().refreshLockedCoupons();
                                    } else if ("com.zaltatro.android.update_fav_btn_state".equals(action) || "com.zaltatro.android.update_audio_list".equals(action)) {
                                    } else {
                                        // The alarm progress refresh asks the bar for progress
                                        // with false, while onQueueReloaded passes true.
                                        if ("music_alarm_refresh_progressbar".equals(action)) {
                                            PlayingBar playingBar13 = this.playerHost.getPlayingBar();
                                            if (playingBar13 != null) {
                                                playingBar13.getProgress(false);
                                            }
                                        } else if (action.equals("com.zaltatro.android.action.network_has_ready")) {
                                        } else {
                                            if (action.equals("com.zaltatro.android.play_queue_cycle")) {
                                                // The cycle toast appears only while DradeRex is
                                                // playing and radio is not active.
                                                if (DradeRexHelper.isDradeRexPlaying() && !PlaybackFacade.isRadioActive()) {
                                                    ToastUtil.showNoticeToast(this.activity, "因网络异常，已开始为你循环播放");
                                                }
                                            } else if (action.equals("com.zaltatro.android.intercept_cycle")) {
                                                // A SlotState(279) with selected set is posted on
                                                // the default EventBus before CommonEnvManager is
                                                // told of the interception.
                                                SlotState slotState = new SlotState(279);
                                                slotState.selected = true;
                                                EventBus.getDefault().post(slotState);
                                                CommonEnvManager.onCycleIntercepted();
                                            } else if (action.equals("com.zaltatro.android.use_coupon_failed")) {
                                                if (DebugLog.anyLogEnabled) {
                                                    DebugLog.logInfoWithStack("coupon-log", "使用券失败强制更新接口");
                                                }
                                                // The failed coupon, named by the couponID extra, is
                                                // unlocked first; then a coupon update is requested
                                                // asynchronously with true.
                                                String couponID = IntentExtras.getStringExtra(intent, "couponID");
                                                CouponManager.getInstance().unlockCoupon(couponID);
                                                CouponManager.getInstance().updateCouponsAsync(true);
                                            } else if ("com.zaltatro.android.action.action_watch_change_fav".equals(action) || "com.zaltatro.android.action.action_open_watch_miniapp".equals(action) || "com.zaltatro.android.action.action_mini_app_add_play_queue".equals(action) || "com.zaltatro.android.action.action_mini_app_insert_play_queue".equals(action)) {
                                            } else {
                                                if (action.equals("com.zaltatro.android.action.action_mini_open_player")) {
                                                    // The side state is restored from the datas bundle,
                                                    // and then the top-fragment delegate key is set to
                                                    // 2.
                                                    Bundle bundle = intent.getBundleExtra("datas");
                                                    this.playerHost.restoreSideState(bundle);
                                                    TopFragmentProvider.setCurrentDelegateKey(2);
                                                } else if (action.equals("com.zaltatro.android.action.action_meet_subscribe_refresh")) {
                                                    // friendMsgUid defaults to -1, so a missing or
                                                    // non-positive id posts nothing. A positive id posts
                                                    // an enabled IdCountRecord(uid, 1, 3).
                                                    long friendMsgUid = intent.getLongExtra("friendMsgUid", -1L);
                                                    if (friendMsgUid > 0) {
                                                        IdCountRecord clearcountRecord = new IdCountRecord(friendMsgUid, 1, 3);
                                                        clearcountRecord.enabled = true;
                                                        EventBus.getDefault().post(clearcountRecord);
                                                    }
                                                } else if ("com.zaltatro.android.action.show.oppo_volume.dialog".equals(action)) {
                                                    if (DebugLog.anyLogEnabled) {
                                                        DebugLog.logErrorPair("AudioVolumeCheckHelper", "ACTION_SHOW_OPPO_VOLUME_DIALOG show dialog");
                                                    }
                                                    // If the earlier volume dialog is still showing,
                                                    // this request is dropped, whether or not logging is
                                                    // on.
                                                    Dialog currentDialog = this.askDialog;
                                                    if (currentDialog != null && currentDialog.isShowing()) {
                                                        if (DebugLog.anyLogEnabled) {
                                                            DebugLog.logErrorPair("AudioVolumeCheckHelper", "ACTION_SHOW_OPPO_VOLUME_DIALOG isShowing return");
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    // A new dialog with the msg extra replaces the
                                                    // field. askDialog thus always refers to the most
                                                    // recently shown one.
                                                    this.askDialog = new VolumeAskDialog(this.activity, intent.getStringExtra("msg"));
                                                    this.askDialog.askShow();
                                                } else if (!"com.zaltatro.android.action.show.play_pause_error.dialog".equals(action)) {
                                                    if ("com.zaltatro.android.action.show.first_previous.dialog".equals(action)) {
                                                        // The previous-song hint builds and shows a new
                                                        // dialog on each broadcast, with no check for one
                                                        // already showing.
                                                        new PreviousHintDialog(this.activity).show();
                                                    } else if ("com.zaltatro.android.action.show.remote_die_guide.dialog".equals(action)) {
                                                        // The remote guide dialog is likewise created fresh
                                                        // on each broadcast and shown through askShow.
                                                        new RemoteDieGuideDialog(this.activity).askShow();
                                                    } else if (!"com.zaltatro.android.action.translate.staus_changed".equals(action) && !"com.zaltatro.android.action.disable.translate".equals(action) && !"com.zaltatro.android.action.enable.translate".equals(action) && !"com.zaltatro.android.action.translate_page_change".equals(action)) {
                                                        if ("com.zaltatro.android.action.action.ztc_task_music_play_end".equals(action)) {
                                                            // The play-end broadcast goes to
                                                            // reportZtcTaskPlayEnd, which parses its extras and
                                                            // decides between a trace, a report or nothing.
                                                            reportZtcTaskPlayEnd(intent);
                                                        } else if ("com.zaltatro.android.music.changeto_playstate".equals(action)) {
                                                            // Play and pause state changes switch the bar's
                                                            // lyric display on or off. A missing bar returns
                                                            // early.
                                                            PlayingBar playingBar14 = this.playerHost.getPlayingBar();
                                                            if (playingBar14 == null) {
                                                                return;
                                                            }
                                                            playingBar14.onPlayStateLyric(true);
                                                        } else if ("com.zaltatro.android.music.changeto_pausestate".equals(action)) {
                                                            PlayingBar playingBar15 = this.playerHost.getPlayingBar();
                                                            if (playingBar15 == null) {
                                                                return;
                                                            }
                                                            playingBar15.onPlayStateLyric(false);
                                                        } else if (!"com.zaltatro.android.action.action_climax_download_lyric_complete".equals(action)) {
                                                            if ("com.zaltatro.android.action.action.play_count_update".equals(action)) {
                                                                // All three values default to -1. A missing or
                                                                // non-positive mixsongid returns at once, and the
                                                                // remaining pair must pass
                                                                // PlayCountManager.isValidPlay before the play is
                                                                // counted.
                                                                long mixsongid = intent.getLongExtra("mixsongid", -1L);
                                                                long listenDuration = intent.getLongExtra("listen_duration", -1L);
                                                                long totalDuration = intent.getLongExtra("song_duration", -1L);
                                                                if (mixsongid <= 0) {
                                                                    return;
                                                                }
                                                                if (PlayCountManager.INSTANCE.isValidPlay(listenDuration, totalDuration)) {
                                                                    if (DebugLog.anyLogEnabled) {
                                                                        DebugLog.logDebugPair("increasePlayCount", "mixsongid = " + mixsongid + ", duration = " + listenDuration + ", total = " + totalDuration);
                                                                    }
                                                                    PlayCountManager.INSTANCE.countPlay(mixsongid);
                                                                }
                                                            } else if ("ACTION_AUDIO_CLIMAX_MODE_CHANGE".equals(action)) {
                                                                // The climax mode flag is read from
                                                                // FeeSupportServerUtils with false and copied into
                                                                // PlayerCachePool. The cache then follows the
                                                                // current setting.
                                                                boolean isClimaxModeEnable = FeeSupportServerUtils.isClimaxModeOn(false);
                                                                PlayerCachePool.setIsAudioClimax(isClimaxModeEnable);
                                                            } else {
                                                                "ACTION_MUSIC_INTERRUPT_IN_GLOBAL_MODE".equals(action);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
