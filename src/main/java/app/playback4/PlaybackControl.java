/*
 * Static wrappers around the service returned by PlaybackServiceUtil.getPlaybackService. Every
 * call catches any Exception and passes it to ExceptionReporter instead of rethrowing, so on
 * failure callers get false or nothing happens. Resume and stop first check isControlBlocked and
 * skip the action while control is blocked. When SwordSwitches.switches4 is set, each method first
 * defers to SwordProxy.
 */
package app.playback4;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import exception.report.ExceptionReporter;

/**
 * Playback service calls that report exceptions instead of throwing them.
 */
public class PlaybackControl extends PlaybackServiceUtil {

    /**
     * Queries current playback state.
     */
    public static boolean isPlaybackActive3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(null, 350091374839847L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        try {
            return getPlaybackService().isPlaybackActive();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        // Returned only when getting the service or querying it threw.
        return false;
    }

    /**
     * Resumes playback unless control is blocked.
     */
    public static void resumePlayback() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(null, 350052720133670L).isSupported) {
            return;
        }

        try {
            // While control is blocked, resume is skipped silently and nothing is reported.
            if (!getPlaybackService().isControlBlocked()) {
                getPlaybackService().resume();
            }
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * Advances to next track in playlist.
     */
    public static void skipToNext() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(null, 350039835231779L).isSupported) {
            return;
        }

        try {
            // A failure to get the service is caught and reported in the same way as a failure of
            // next().
            getPlaybackService().next();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * Adjusts playback speed rate.
     */
    public static void setPlaybackSpeed4(float rate) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(rate, null, 350104259742242L).isSupported) {
            return;
        }

        try {
            // The rate is forwarded without any range check here.
            getPlaybackService().setPlaybackSpeed(rate);
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * Halts ringtone playback and broadcasts stop signal.
     */
    public static void stopRingPlayer() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(null, 350061310068768L).isSupported) {
            return;
        }

        try {
            // The stop broadcast below is still sent when control is blocked. It is not sent if
            // the blocked check or stop() throws, because the exception jumps straight to the
            // catch.
            if (!getPlaybackService().isControlBlocked()) {
                getPlaybackService().stop();
            }

            String event = "com.zaltatro.android.action_stop_ring_player_by_others";
            // Sent as a global broadcast, so receivers outside this component also get the stop
            // action.
            BroadcastUtils.sendGlobalBroadcast(new KGIntent(event));
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

}
