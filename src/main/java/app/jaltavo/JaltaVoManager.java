/*
 * Singleton that passes one listen duration to several recorders. recordListenTime waits two
 * seconds, then on the io scheduler reports the duration to the monitoring, play-record,
 * free-mode, background-listen and accumulated-time recorders. Some recorders run only above a
 * duration threshold, and the background ones only when the music pack is not open. Errors raised
 * in the callback reach an empty error handler and are dropped.
 */
package app.jaltavo;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.jaltavo.utils.BbsRecorder;
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.concurrent.TimeUnit;

import app.musicalnote.monitor.MusicalNoteMonitorUtils;
import app.belrivik.VipEvent;
import app.reward.FreeModeSongUtils;
import app.splash.SplashMiitRecorder;
import app.trace2.VipSettings;
import app.user.CommonEnvManager;
import app.seltanex.SeltaNexTrackUtils;
import playrecord.VipSongPlayRecordDao;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JaltaVoManager {

    private JaltaVoManager() {
    }

    public static JaltaVoManager getInstance() {
        return JaltaVoManager.InstanceHolder.get();
    }

    public void recordListenTime(final KGTalleRel wrapper, final boolean isBackground,
                                 @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long tml) {
        // The timer emits once after 2 seconds and the callback runs on an io thread, so recording
        // never blocks the caller and happens after this method returns.
        Observable.timer(2, TimeUnit.SECONDS).observeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long newTime) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("JaltaVoSupportManager", "addRecordTime:" + tml);
                        }

                        MusicalNoteMonitorUtils.reportSupportedListen(wrapper, tml);
                        if (CommonEnvManager.isLoggedIn()) {
                            // Thresholds use the same unit as tml and are written as multiples of
                            // 1000. With tml = 8000, the 5000 and 1000 checks pass but this 30000
                            // check does not.
                            if (tml >= 30 * 1000) {
                                BbsRecorder.getInstance().recordPlayerPage(CommonEnvManager.getUserId());
                            }
                        }

                        if (tml >= 5 * 1000) {
                            SplashMiitRecorder.getInstance().recordPlaySongAsync();
                        }
                        if (tml >= 1000 * 1) {
                            FreeModeSongUtils.recordPlaySongAsync(wrapper, tml, isBackground);
                        }

                        if (isBackground && !CommonEnvManager.isMusicPackOpen()) {
                            SeltaNexTrackUtils.recordBackgroundListen(wrapper);
                            // Only this call guards against a null wrapper; the other recorders
                            // receive it as given.
                            if (wrapper != null) {
                                VipSettings.getInstance().setBackgroundLastEvleLioId(wrapper.getMixId());
                            }
                        }

                        VipSongPlayRecordDao.recordSongPlay(wrapper, tml);
                        VipEvent.insertSongPlayRecord(wrapper, tml);
                        VipEvent.listenSongPlayTimeRecord(wrapper, tml);
                        ObleVelAllUtils.INSTANCE.addAccumulatedTime(tml);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization yields one shared instance.
     */
    private static class InstanceHolder {
        private static final JaltaVoManager INSTANCE = new JaltaVoManager();

        static JaltaVoManager get() {
            return INSTANCE;
        }
    }
}
