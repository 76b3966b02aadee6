/*
 * Listens for music volume broadcasts while a song is playing and treats two quick volume-up
 * presses as a request to hear the whole song. The receiver posts instruction 1 to a WorkScheduler
 * that is created on first use, and its handler runs handleVolumeClick. handleVolumeChange drops
 * decreases, bursts and rapid repeats, and the presses that remain are counted within a 400 ms
 * window. A second counted press schedules instruction 2, which runs handleWholeSong to call
 * playChangeComplete, broadcast the outcome, report a trace and bring the volume back down.
 * Instruction 3 clears the counters after a second with no raise, and start must run before any of
 * this happens.
 */
package app.climax;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.feature.FeatureFlags;
import app.braleren.ObleVelUtils;
import app.belrivik.MusicPkgFlagUtils;
import ixvezo.Logger2;

public class VolumeChangeDelegate {
    private static final String TAG = "AudioClimaxVolumeChangeDelegate";

    private StaticBroadcastReceiver receiver;
    /**
     * Last seen music volume, used to tell a raise from a drop or an unchanged level; start seeds
     * it and every handled volume instruction updates it.
     */
    private long lastClickVolume;
    /**
     * Volume right after the first counted press; recoverVolume sets the stream to one below it.
     */
    private int firstClickVolume;
    /**
     * elapsedRealtime of the first counted press; a later press within 400 ms of it counts as the
     * next click.
     */
    private long firstClickTime;
    private int clickCount;
    /**
     * Raises since start or the last quiet second; more than 5 triggers a reset.
     */
    private int volumeChangeCount;
    private long lastVolumeChangeTime;
    /**
     * Read once in the constructor; recoverVolume keeps its target below this value.
     */
    private int maxVolume;
    private WorkScheduler scheduler;

    VolumeChangeDelegate() {
        maxVolume = SystemUtils.getMaxMusicVolume(AppState.getContext());
    }

    /**
     * Only music-stream changes during active playback that is not in speed-listen mode are passed
     * on, as instruction 1, so the counting logic runs on the scheduler rather than in the
     * broadcast callback; play-state broadcasts while playing only re-run checkMaxVolume.
     */
    private StaticBroadcastReceiver.StaticBroadcastReceiverCall volumeReceiver = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the proxy switch is set and the proxy reports support, the call is handled
            // there and the normal body is skipped; almost every method here opens with the same
            // check.
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 256864814859805L).isSupported) {
                return;
            }
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // A missing stream-type extra yields -1 and is dropped as well.
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != AudioManager.STREAM_MUSIC) {
                    //判断音量类型是否为音乐音量，过滤掉通知和铃声
                    return;
                } else if (PlaybackServiceUtil.checkPlayCondition() && PlaybackServiceUtil.isPlayingNow()) {
                    if (PlaybackServiceUtil.isSpeedListenActive()) {
                        return;
                    }
                    getScheduler().sendEmptyInstruction(1);
                } else {
                    return;
                }
            } else if ("com.zaltatro.android.music.playstatechanged".equals(intent.getAction())) {
                if (PlaybackServiceUtil.checkPlayCondition() && PlaybackServiceUtil.isPlayingNow()) {
                    AudioClimaxSelectSongUtils.checkMaxVolume();
                }
            }
        }
    };

    /**
     * Acts only when FeatureFlags.isInRollout() is true. The receiver is registered once, and a
     * repeated start only reseeds lastClickVolume and zeroes volumeChangeCount, so the next
     * broadcast is compared against a fresh baseline.
     */
    public void start() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256443908058651L).isSupported) {
            return;
        }
        if (FeatureFlags.isInRollout()) {
            AudioClimaxSelectSongUtils.checkMaxVolume();
            if (receiver == null) {
                receiver = new StaticBroadcastReceiver(volumeReceiver);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                intentFilter.addAction("com.zaltatro.android.music.playstatechanged");
                BroadcastUtils.registerAllReceivers(receiver, intentFilter);
            }
            lastClickVolume = SystemUtils.getCurrentMusicVolume(AppState.getContext());
            volumeChangeCount = 0;
        }
    }

    /**
     * Does nothing unless start registered a receiver; otherwise it unregisters it, nulls it so
     * start can register again, and calls removeCallbacksAndInstructions(null) on an existing
     * scheduler.
     */
    public void stop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256448203025948L).isSupported) {
            return;
        }
        if (receiver != null) {
            BroadcastUtils.unregisterAllReceivers(receiver);
            receiver = null;
            if (scheduler != null) {
                scheduler.removeCallbacksAndInstructions(null);
            }
        }
    }

    /**
     * Returns true when the press must be ignored and false when it may be counted as a click.
     */
    private boolean handleVolumeChange() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 256456792960542L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int currentVolume = SystemUtils.getCurrentMusicVolume(AppState.getContext());
        Logger2.logForce(TAG, "volume:" + currentVolume + ",lastClickVolume:" + lastClickVolume + ",firstClickVolume:" + firstClickVolume + ",volumeChangeCount:" + volumeChangeCount);
        //音量未调大时，不处理
        if (lastClickVolume >= currentVolume) {
            // An unchanged volume also counts as no raise, and the baseline still moves so the
            // next comparison starts from here.
            Logger2.logForce(TAG, "volume reduce");
            lastClickVolume = currentVolume;
            return true;
        }
        lastClickVolume = currentVolume;
        //1秒内没有新的音量变化时重置音量变化次数
        getScheduler().removeInstructions(3);
        getScheduler().sendEmptyInstructionDelayed(3, 1000L);
        // Because of the pre-increment, the sixth raise without a one-second gap is the first to
        // reset. reset leaves volumeChangeCount as it is, so later raises keep resetting until
        // instruction 3 fires.
        if (++volumeChangeCount > 5) {
            //判断时间内音量连续调整超过一定次数，重置
            Logger2.logForce(TAG, "volume fast Change");
            reset();
            return true;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean isFastClick = (elapsedRealtime - lastVolumeChangeTime < 100L
                && currentVolume > lastClickVolume);
        if (isFastClick) {
            Logger2.logForce(TAG, "fast click");
            reset();
            return true;
        }
        // Only raises that pass every filter update the timestamp used by the 100 ms check.
        lastVolumeChangeTime = elapsedRealtime;
        return false;
    }

    /**
     * Built on first use and reused afterwards; stop does not discard it, so a later start reuses
     * the same instance.
     */
    private WorkScheduler getScheduler() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 256452497993245L);
            if (result.isSupported) {
                return (WorkScheduler) result.result;
            }
        }
        if (scheduler == null) {
            scheduler = new WorkScheduler("AudioClimaxVolumeChangeDelegate") {
                @Override
                public void handleInstruction(WorkInstruction workInstruction) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(workInstruction, this, 256439613091354L).isSupported) {
                        return;
                    }
                    switch (workInstruction.what) {
                        //音量调大
                        case 1:
                            handleVolumeClick();
                            break;
                        //连续两次调大音量后确认
                        case 2:
                            handleWholeSong();
                            // Zeroed so the raises that led to a confirmed double press do not
                            // count toward the burst limit.
                            volumeChangeCount = 0;
                            break;
                        //重置音量变化次数
                        case 3:
                            Logger2.logForce(TAG, "reset_volume_change_count");
                            reset();
                            volumeChangeCount = 0;
                            break;
                    }
                }
            };
        }

        return scheduler;
    }

    /**
     * Runs 100 ms after a second counted press, unless reset removed instruction 2 first. The
     * do-while(false) lets the null and climax checks break straight to the final reset, which
     * skips the broadcast, the trace and the volume recovery.
     */
    private void handleWholeSong() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256473972830234L).isSupported) {
            return;
        }
        do {
            KGTalleRel talleRel = PlaybackServiceUtil.getCurrentWrapper();
            if (talleRel == null || !AudioClimaxSelectSongUtils.isClimaxInfoActive(talleRel.getClimaxInfo()))
                break;
            // type stays 0 for a partial-listen, special-free or package-fee song that
            // isClimaxSongAllowed rejects; such songs get 6 when allowed, and all other songs get
            // 2.
            int type = 0;
            if (talleRel.isListenPartPlayFlag() || ObleVelUtils.isSpecialFreeSong(talleRel)
                    || MusicPkgFlagUtils.isPkgFeeAnyMode(talleRel.getMusicTransParam())
            ) {
                if (AudioClimaxSelectSongUtils.isClimaxSongAllowed(talleRel)) {
                    type = 6;
                }
            } else {
                type = 2;
            }
            boolean isListenWholeSong = type != 0;

            if (isListenWholeSong) {
                Logger2.logForce(TAG, "listenWholeSong type:" + type);
                ClimaxSelectSongManager2.getInstance().playChangeComplete(type, 0L);
            }
            // The broadcast and trace go out and the volume is restored for both outcomes, with
            // result false when type is 0.
            KGIntent intent = new KGIntent("com.zaltatro.android.action_listen_Whole_Song");
            intent.putExtra("result", isListenWholeSong);
            BroadcastUtils.sendBroadcast(intent);
            FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys.CLIMAX_LISTEN_WHOLE_SONG);
            if (talleRel.getMixId() > 0) {
                task.setScidAlbumid(String.valueOf(talleRel.getMixId()));
            }
            if (!TextUtils.isEmpty(talleRel.getSongDisplayName())) {
                task.setSn(talleRel.getSongDisplayName());
            }
            EasyTraceReporter.reportDefault(task);
            recoverVolume();
        } while (false);

        // Runs on every path, so click state is cleared after each confirmation attempt.
        reset();
    }

    /**
     * Sets the stream to one below firstClickVolume, clamped to the range 0 to maxVolume-1.
     * Example: at volume 6, the first press raises it to 7, so firstClickVolume is 7; the second
     * press gives 8, and recovery sets 6, undoing both presses. A firstClickVolume of 0 gives 0.
     */
    private void recoverVolume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256465382895640L).isSupported) {
            return;
        }
        int recoveryBefter = SystemUtils.getCurrentMusicVolume(AppState.getContext());
        int recoverVolume = firstClickVolume;
        recoverVolume = recoverVolume - 1;
        if (recoverVolume <= 0) {
            recoverVolume = 0;
        }
        recoverVolume = recoverVolume >= maxVolume ? maxVolume - 1 : recoverVolume;
        AudioClimaxSelectSongUtils.setSystemVolume(recoverVolume);
        BroadcastUtils.sendBroadcast(new KGIntent("android.media.refresh_volume_progress"));

        int recoveryAfter = SystemUtils.getCurrentMusicVolume(AppState.getContext());
        Logger2.logForce(TAG, "recoveryVolume" + " firstClickVolume:" + firstClickVolume + "," +
                "maxVolume:" + maxVolume + "," +
                "recoveryBefter:" + recoveryBefter + "," +
                "recoveryAfter:" + recoveryAfter);
        // The report carries the maximum, first-click, before and after volumes, in that numbered
        // order.
        ERM.getInstance().report(11951476, 1, "1:" + maxVolume + ",2:" + firstClickVolume + ",3:" + recoveryBefter + ",4:" + recoveryAfter);

    }

    /**
     * Clears click state and cancels a pending instruction 2, so a third quick press or a filtered
     * press stops a scheduled confirmation; volumeChangeCount and lastClickVolume are left
     * untouched.
     */
    private void reset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256469677862937L).isSupported) {
            return;
        }
        Logger2.logForce(TAG, "reset");
        clickCount = 0;
        lastVolumeChangeTime = 0;
        firstClickVolume = 0;
        firstClickTime = 0;
        AudioClimaxSelectSongUtils.checkMaxVolume();
        getScheduler().removeInstructions(2);
    }

    private void handleVolumeClick() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256461087927839L).isSupported) {
            return;
        }
        if (handleVolumeChange()) {
            return;
        }
        long currentClickTime = SystemClock.elapsedRealtime();
        // firstClickTime is set only on click 1, so the 400 ms window is measured from the first
        // press and not from the previous one; after a reset it is 0, so the next press starts a
        // new count.
        if (currentClickTime - firstClickTime < 400L) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        Logger2.logForce(TAG, "currentClickCount:" + clickCount);
        if (clickCount == 1) {
            firstClickTime = currentClickTime;
            firstClickVolume = SystemUtils.getCurrentMusicVolume(AppState.getContext());
            AudioClimaxSelectSongUtils.checkMaxVolume();
        } else if (clickCount == 2) {
            // The 100 ms delay leaves room for a third press within the window to reach reset and
            // cancel this confirmation.
            getScheduler().sendEmptyInstructionDelayed(2, 100L);
        } else {
            reset();
        }
    }
}
