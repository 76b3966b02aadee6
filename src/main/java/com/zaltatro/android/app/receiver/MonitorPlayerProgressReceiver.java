/*
 * Schedules a one-off report at the halfway point of online playback. Each play-state broadcast
 * reschedules reportRunnable on the shared handler, but only while the service is connected,
 * prepared, playing online and KGPlayerManager.needMonitorPlayProgress is set. The runnable clears
 * that flag, so later broadcasts schedule nothing until it is set again.
 */
package com.zaltatro.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MonitorPlayerProgressReceiver extends BroadcastReceiver {
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            KGPlayerManager.needMonitorPlayProgress = false;
            // Switch 45003 is set to true when playback has stopped by the time this fires, false
            // when it is still playing.
            ApmMgrDelegate.getInstance().setSwitch(45003, !PlaybackServiceUtil.isPlaying());
        }
    };
    private Handler handler = new SafeHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(context, intent, this, 263015208119325L).isSupported) {
            if (intent.getAction().equals("com.zaltatro.android.music.playstatechanged")) {
                if (!(!PlaybackServiceUtil.isServiceConnected() || !PlaybackServiceUtil.isPrepared() || !PlaybackServiceUtil.isPlayingOnline() || !KGPlayerManager.needMonitorPlayProgress)) {
                    long position = PlaybackServiceUtil.getCurrentPosition();
                    // Report once playback reaches half of the duration
                    long delay = (PlaybackServiceUtil.getDuration() / 2) - position;
                    // Example: duration 240000 and position 30000 give 90000 ms; a position past
                    // the midpoint gives a negative value, clamped to 0 so the report runs at
                    // once.
                    if (delay < 0) {
                        delay = 0;
                    }
                    // Removing the pending run first keeps at most one report queued, timed from
                    // the latest broadcast.
                    this.handler.removeCallbacks(this.reportRunnable);
                    this.handler.postDelayed(this.reportRunnable, delay);
                }
            }
        }
    }
}
