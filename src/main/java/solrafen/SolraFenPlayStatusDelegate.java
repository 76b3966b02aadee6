/*
 * Turns playback service state into progress events on the EventBus. Each PlayStateChangedEvent,
 * delivered on the main thread, starts a polling timer with a one-second period while playing or
 * buffering, or stops it otherwise. It then refreshes at once and posts the player's start and end
 * ratios and the playing flag. refreshNow reads position and duration, scales them to a range of 0
 * to 1000 and posts an ItemData carrying the formatted times.
 */
package solrafen;

import android.os.RemoteException;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.model11.ItemData;
import app.model11.PlayStateChangedEvent;
import app.share.player.SolraFenPlayerManager;
import app.download4.DebugLogger;
import remoteconnect.MissingCurrentException;

/**
 * 处理播放状态的类
 */

public class SolraFenPlayStatusDelegate {

    private ArrayList<Subscription> subscriptions;

    /**
     * Holds the single polling timer; startTimer replaces it and stopTimer cancels and clears it.
     */
    private Subscription timerSubscription;

    /**
     * Registers for the PlayStateChangedEvent event handled below; release() must be called to
     * unregister, or the bus keeps this instance alive.
     */
    SolraFenPlayStatusDelegate() {
        subscriptions = new ArrayList<>();
        EventBus.getDefault().register(this);
    }


    private void refreshNow() {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.begin("SolraFenPlayStatusDelegate");
        }
        // Without a ready service nothing is posted, and the debug end marker is skipped too.
        if (!PlaybackServiceUtil.isServiceReady()) {
            return;
        }

        long curr = 0;
        long total = 0;
        // In secondary player mode both position and duration come from the secondary player
        // instead of the main playback service.
        if (PlaybackServiceUtil.isSecondaryPlayerMode()) {
            curr = PlaybackServiceUtil.getSecondaryPlayerPosition();
            total = PlaybackServiceUtil.getSecondaryPlayerDuration();
        } else {
            curr = PlaybackServiceUtil.getCurrentPosition();
            try {
                total = PlaybackServiceUtil.getPlaybackService().getDuration();
            } catch (MissingCurrentException | RemoteException e) {
                // A missing current item or a remote failure yields a duration of 0, which skips
                // posting below.
                total = 0;
            }
        }

        // Posts only with a non-negative position and a positive duration, so none of the
        // divisions by total can be by zero.
        if (curr >= 0 && total > 0) {
            String currTime = DateUtils2.formatSeconds(AppState.getContext(), curr / 1000);
            String totalTime = DateUtils2.formatSeconds(AppState.getContext(), total / 1000);
            // Progress is in thousandths of the duration: 30 000 ms out of 120 000 ms gives 250,
            // and the time text is formatted from whole seconds, so 30 000 ms becomes 30.
            int progress = (int) (curr * 1000 / total);
            // Local playback shows the secondary bar full at 1000; online playback scales the
            // buffered time, and cache playback scales the cached position, the same way as
            // progress.
            int secondProgress = 1000;
            if (PlaybackServiceUtil.isPlayingOnline()) {
                try {
                    secondProgress = (int) (PlaybackServiceUtil.getBufferedTime() * 1000 / total);
                } catch (ArithmeticException exception) {
                    secondProgress = 0;
                }
            } else if (PlaybackServiceUtil.isCachePlay()) {
                try {
                    secondProgress = (int) (PlaybackServiceUtil.getCachedPosition() * 1000L / total);
                } catch (ArithmeticException exception) {
                    secondProgress = 0;
                }
            }
            postPlayStatus(progress, secondProgress, curr, currTime, totalTime);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("SolraFenPlayStatusDelegate", "refreshNow:");
        }
    }

    private void postPlayerStatus() {
        EventBus.getDefault().post(new ItemData(SolraFenPlayerManager.startRatio, SolraFenPlayerManager.endRatio));
    }

    private void postPlayStatus(int progressLevel, int secondProgressLevel, long currMs, String currMinuteText, String totalMinuteText) {
        EventBus.getDefault().post(new ItemData(progressLevel, secondProgressLevel, currMs, currMinuteText, totalMinuteText));
    }

    /**
     * Unregisters first so that no new PlayStateChangedEvent can restart the timer while teardown
     * runs.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        stopTimer();

        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            subscriptions.clear();
        }

    }

    public void onPlayStateChanged() {
        // Buffering counts as playing, so polling continues while buffering.
        boolean isplaying = PlaybackServiceUtil.isPlaying() || PlaybackServiceUtil.isBuffering();
        if (isplaying) {
            startTimer();
        } else {
            stopTimer();
        }
        refreshNow();
        postPlayerStatus();
        EventBus.getDefault().post(new ItemData(isplaying));
    }

    void startTimer() {
        stopTimer();
        // Ticks every 1000 ms and runs refreshNow on an io thread, off the main thread; the
        // stopTimer call above keeps at most one timer alive.
        timerSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                refreshNow();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    void stopTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            // The reference is cleared only when the timer was still active.
            timerSubscription = null;
        }
    }

    public void onEventMainThread(PlayStateChangedEvent event) {
        onPlayStateChanged();
    }

}
