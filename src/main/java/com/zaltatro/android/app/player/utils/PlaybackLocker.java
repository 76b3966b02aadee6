/*
 * Holds playback in the playback service locked, either until a play-state broadcast shows
 * playback has stopped (lock) or until a delay passes (lockFor). One lazily created instance is
 * shared, and the lockTag monitor guards the receiver, the locked flag and the pending release
 * task.
 */
package com.zaltatro.android.app.player.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaybackLocker {
    /**
     * Volatile so the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile PlaybackLocker instance;
    private BroadcastReceiver stateReceiver = null;
    /**
     * The new String is a distinct object used only as a monitor, so it cannot be shared with the
     * interned "locker" literal elsewhere.
     */
    private String lockTag = new String("locker");
    /**
     * Set by lock() and cleared only by the broadcast receiver; lockFor leaves it alone.
     */
    private boolean locked = false;
    /**
     * Delayed unlock scheduled by lockFor, or null when none is pending.
     */
    private Runnable releaseTask = null;

    public static PlaybackLocker getInstance() {
        // When the switches exist and the proxy reports support, its result is returned instead of
        // the singleton.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 95404109967372L);
            if (result.isSupported) {
                return (PlaybackLocker) result.result;
            }
        }
        // The second null check inside the monitor stops two threads racing past the first check
        // from each building an instance.
        if (instance == null) {
            synchronized (PlaybackLocker.class) {
                if (instance == null) {
                    instance = new PlaybackLocker();
                }
            }
        }
        return instance;
    }

    private PlaybackLocker() {

    }

    public void lock() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 95408404934669L).isSupported) {
            return;
        }
        synchronized (lockTag) {
            // The receiver is built and registered only on the first lock; later calls reuse it.
            if (stateReceiver == null) {
                stateReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(context, intent, this, 95455649575944L).isSupported) {
                            // Release the lock once playback has stopped
                            if (!PlaybackServiceUtil.isPlayingNow() && locked) {
                                PlaybackServiceUtil.setLockPlay(false);
                                locked = false;
                            }
                        }
                    }
                };
                IntentFilter stateFilter = new IntentFilter("com.zaltatro.android.music.playstatechanged");
                BroadcastUtils.registerAllReceivers(stateReceiver, stateFilter);
            }
            // Runs on every call, so locking again re-arms the flag even when the receiver already
            // exists.
            PlaybackServiceUtil.setLockPlay(true);
            locked = true;
        }
    }

    public void lockFor(final long delay) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(delay, this, 95412699901966L).isSupported) {
            return;
        }
        synchronized (lockTag) {
            PlaybackServiceUtil.setLockPlay(true);
            // A pending release is dropped, so the lock lasts until the new delay ends.
            Runnable temTask = releaseTask;
            // The earlier release task is handed to the main thread rather than discarded.
            if (temTask != null) {
                ThreadUtils2.postOnMainThread(temTask);
            }
            // The release takes lockTag too, so it cannot interleave with lock or lockFor;
            // lockFor(3000) unlocks about 3000 time units after the call.
            ThreadUtils2.postDelayed(releaseTask = new Runnable() {
                @Override
                public void run() {
                    synchronized (lockTag) {
                        PlaybackServiceUtil.setLockPlay(false);
                        releaseTask = null;

                    }
                }
            }, delay);
        }
    }

}
