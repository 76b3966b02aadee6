/*
 * Wraps a remote playback service, reached through a ServiceConnector bound to the name
 * "@2:@manual:KGThirdPlayerManager", in static calls that forward to it and report failures
 * instead of throwing them. Every entry point first checks SwordProxy when SwordSwitches.switches4
 * is set, and if the proxy reports support its result is returned without touching the service.
 * playAll validates its input and the service's presence on the caller's thread, resets the
 * service, then launches the list on TaskExecutor under a class lock. songListSource is shared
 * static state: playAll's task writes it, and openSongListAfterFees passes it with every list it
 * sends, splitting lists larger than maxSongsPerBatch into several calls.
 */
package com.zaltatro.framework.thirdplayer;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicInteger;

import app.errorreport.ExceptionHandler;
import app.json.util.ValreNixLauncher;
import app.ipc.ServiceConnector;
import remoteconnect.MissingCurrentException;
import toast.ToastHelper;

public class ThirdPlaybackServiceUtil {
    /**
     * Written by the background task in playAll just before a list is launched, so it holds the
     * source of the latest launch; playSong passes null, which clears it.
     */
    private static String songListSource;
    /**
     * Resolves and caches the service; the anonymous subclass adds throttled logging when the
     * service is missing and a death link on each new binder.
     */
    private static ServiceConnector<IThirdPlaybackService> serviceConnector = new ServiceConnector<IThirdPlaybackService>("@2:@manual:KGThirdPlayerManager") {
        // A non-null value means a link is already in place, so createInterface does not link
        // again until binderDied clears it.
        IBinder.DeathRecipient deathRecipient;
        // Counts every call to onServiceUnavailable so that only one in 30 is logged.
        private AtomicInteger noServiceCounter = new AtomicInteger();

        @Override
        public void onServiceUnavailable() {
            // getAndIncrement returns the old count, so calls 1, 31, 61 and so on pass the modulo
            // test; the logged value is read after the increment, so the first log shows
            // onNoService:1.
            if ((SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 314550519936036L).isSupported) && this.noServiceCounter.getAndIncrement() % 30 == 0) {
                PlayerLogger.logPlayerEvent("ThirdPlaybackServiceUtil", "onNoService:" + this.noServiceCounter.get());
            }
        }

        @Override
        public IThirdPlaybackService createInterface(final IBinder binder) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(binder, this, 314546224968739L);
                if (proxy1Arg.isSupported) {
                    return (IThirdPlaybackService) proxy1Arg.result;
                }
            }
            // Links only when a binder exists and no recipient is held; a null binder goes
            // straight to asInterface.
            if (!(binder == null || this.deathRecipient != null)) {
                try {
                    this.deathRecipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 313124590772768L).isSupported) {
                                // Clearing the field before unlinking lets the next
                                // createInterface call link the replacement binder.
                                deathRecipient = null;
                                binder.unlinkToDeath(this, 0);
                                PlayerLogger.logSimple("ThirdPlaybackServiceUtil", "PlaybackManager died");
                            }
                        }
                    };
                    binder.linkToDeath(this.deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Reached whether or not linking succeeded.
            return IThirdPlaybackService.Stub.asInterface(binder);
        }
    };
    /**
     * Public and mutable; it sizes the batch buffer and is the divisor in openSongListAfterFees,
     * so it must stay above zero.
     */
    public static int maxSongsPerBatch = 60;
    private static IKGVisualizerListener visualizerListener = null;

    /**
     * Package-private; its only caller here is the task started by playAll.
     */
    static void setSongListSource(String str) {
        songListSource = str;
    }

    public static void clearSongList() {
        // Sends resume to the service; playAll calls this before each new list, and a missing
        // service or remote failure is only reported.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 312836827959333L).isSupported) {
            try {
                getService().resume();
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static KGTalleRel getCurrentSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 312952792078368L);
            if (proxy0Arg.isSupported) {
                return (KGTalleRel) proxy0Arg.result;
            }
        }
        try {
            // Returns null when the service is absent or the remote call fails, so callers must
            // handle null.
            return getService().getCurrentSong();
        } catch (MissingCurrentException | RemoteException e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    public static int getPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 312957087045665L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        try {
            // 0 on failure, which looks the same as a real position at the start.
            return getService().getCurrentPosition();
        } catch (MissingCurrentException | RemoteException e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    public static IThirdPlaybackService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 312823943057442L);
            if (proxy0Arg.isSupported) {
                return (IThirdPlaybackService) proxy0Arg.result;
            }
        }
        // Throws MissingCurrentException when no service is connected; every caller in this class
        // catches it.
        return serviceConnector.getService();
    }

    public static int getQueueSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 313111705870373L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        try {
            // The value comes from the service's getAudioMode, and any exception, not only remote
            // ones, yields 0.
            return getService().getAudioMode();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    public static void setSongList(KGTalleRel[] kGTalleRelArr, boolean z) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(kGTalleRelArr, Boolean.valueOf(z), null, 312858302796322L).isSupported) {
            try {
                // Passes the array and the flag unchanged to appendToQueue.
                getService().appendToQueue(kGTalleRelArr, z);
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static boolean isPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 312965676980259L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        try {
            return getService().isPlaying();
        } catch (MissingCurrentException | RemoteException e) {
            DebugLog.reportException(e);
            // false on any failure, as if nothing were playing.
            return false;
        }
    }

    private static void releasePlayer() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 313120295804967L).isSupported) {
            try {
                // Runs prepare on the service; it is reached only through releaseInBackground, on
                // a TaskExecutor thread.
                getService().prepare();
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Returns an empty string unless the proxy supplies a result; errors raised while sending are
     * reported, not thrown.
     */
    public static String openSongListAfterFees(KGTalleRel[] kGTalleRelArr, @IntRange(from = 0) int i, boolean z, boolean z2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(kGTalleRelArr, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), null, 312854007829025L);
            if (proxy4Arg.isSupported) {
                return (String) proxy4Arg.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("ThirdPlaybackServiceUtil_openSongListAfterFees");
        }
        try {
            // A list of up to maxSongsPerBatch songs goes out in a single playPlaylist call.
            if (kGTalleRelArr.length <= maxSongsPerBatch) {
                getService().playPlaylist(kGTalleRelArr, i, z, z2, songListSource);
            } else {
                // Large lists are sent to the service in batches
                KGTalleRel[] kGTalleRelArr2 = new KGTalleRel[maxSongsPerBatch];
                int length = kGTalleRelArr.length;
                boolean z3 = true;
                while (true) {
                    // Loops while more than one full batch remains. With 150 songs and a batch
                    // size of 60: 2.5 sends songs 0-59 and leaves 90; 1.5 sends 60-119 and leaves
                    // 30; 0.5 ends the loop. With exactly 120, one batch is sent and 60 are left
                    // for the final call.
                    if (((float) length) / ((float) maxSongsPerBatch) <= 1.0f) {
                        break;
                    }
                    // kGTalleRelArr.length - length is the index of the first song not yet sent.
                    System.arraycopy(kGTalleRelArr, kGTalleRelArr.length - length, kGTalleRelArr2, 0, maxSongsPerBatch);
                    length -= maxSongsPerBatch;
                    // z3 marks only the first batch, and the final false marks a batch that is not
                    // the last.
                    getService().playQueue(kGTalleRelArr2, i, z, z2, songListSource, z3, false);
                    z3 = false;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdPlaybackServiceUtil", "openSongListAfterFees setTempOpenSongList left1=" + length);
                }
                if (length >= 0) {
                    KGTalleRel[] kGTalleRelArr3 = new KGTalleRel[length];
                    System.arraycopy(kGTalleRelArr, kGTalleRelArr.length - length, kGTalleRelArr3, 0, length);
                    // By now the loop has run at least once, so z3 is false and this call carries
                    // only the last-batch flag, with the remaining 1 to maxSongsPerBatch songs.
                    getService().playQueue(kGTalleRelArr3, i, z, z2, songListSource, z3, true);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("ThirdPlaybackServiceUtil", "openSongListAfterFees setTempOpenSongList left2=" + 0);
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through stops any further batches, and this method makes no call
            // to undo the ones already sent.
            DebugLog.reportException(e);
            ERM.ERMI instance = ERM.getInstance();
            StringBuilder sb = new StringBuilder();
            // The report text starts with the list length, followed by the exception message.
            sb.append(kGTalleRelArr.length);
            sb.append("-ThirdPlay_openSongLis ,");
            sb.append(e.getLocalizedMessage());
            instance.report(11165255, 1, sb.toString());
        }
        return "";
    }

    public static void pausePlayback() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 312884072600608L).isSupported) {
            try {
                getService().pause();
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void releaseInBackground() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 312849712861728L).isSupported) {
            // prepare runs off the caller's thread, and its errors are only reported.
            TaskExecutor.getInstance().execute(() -> releasePlayer());
        }
    }

    public static void startPlayback() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 312862597763619L).isSupported) {
            try {
                // Sends play to the service; failures are reported and ignored.
                getService().play();
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void playAll(Context context, KGTalleRel[] kGTalleRelArr, int i, boolean z, ValreNixInterface valreNixInterface, boolean z2, boolean z3, ListenTraceModel listenTraceModel, String str) {
        // Final copies let the anonymous Runnable below capture the arguments.
        final KGTalleRel[] kGTalleRelArr2 = kGTalleRelArr;
        final int i2 = i;
        final boolean z4 = z;
        final ValreNixInterface valreNixInterface2 = valreNixInterface;
        final boolean z5 = z2;
        final boolean z6 = z3;
        final String str2 = str;
        if (SwordSwitches.switches4 != null) {
            Object[] objArr = new Object[9];
            objArr[0] = context;
            objArr[1] = kGTalleRelArr2;
            objArr[2] = Integer.valueOf(i);
            objArr[3] = Boolean.valueOf(z);
            objArr[4] = valreNixInterface;
            objArr[5] = Boolean.valueOf(z2);
            objArr[6] = Boolean.valueOf(z3);
            objArr[7] = listenTraceModel;
            objArr[8] = str;
            if (SwordProxy.proxyALotArgs(objArr, null, 313042986392613L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("ThirdPlaybackServiceUtil PlayAll");
        }
        // A null or empty list, or a null context, ends here; the toast and the count report are
        // issued only when a context exists.
        boolean z7 = kGTalleRelArr2 == null || kGTalleRelArr2.length == 0;
        if (z7 || context == null) {
            if (context != null) {
                ToastHelper.showToast(context.getString(R.string.emptyplaylist));
                ERM.getInstance().reportCount(11568888, 1);
            }
        } else if (!ServiceBridge.hasService("@2:@manual:KGThirdPlayerManager")) {
            ToastHelper.showToast(context.getString(R.string.info_play_error_retry_again));
            ERM.getInstance().reportError(11359242);
        } else {
            // resume and setMute(false) run synchronously on the caller's thread before the list
            // is handed off.
            clearSongList();
            setTempPlayMode(false);
            ListenTraceModel listenTraceModel3 = listenTraceModel;
            // A fresh trace model is made when none is given, so the start time can always be
            // stamped.
            if (listenTraceModel3 == null) {
                listenTraceModel3 = new ListenTraceModel();
            }
            final ListenTraceModel listenTraceModel4 = listenTraceModel3;
            listenTraceModel3.setFeeFrontInterceptStartTime(SystemClock.elapsedRealtime());
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Locking on PlaybackServiceUtil.class makes overlapping playAll calls run
                    // their launches one at a time, and also serializes them with any other code
                    // holding that lock.
                    synchronized (PlaybackServiceUtil.class) {
                        try {
                            long serverTime = SystemUtils.getServerTime();
                            // Set inside the lock right before the launch, so each launch sees its
                            // own source, because this is the only writer.
                            ThirdPlaybackServiceUtil.setSongListSource(str2);
                            ValreNixLauncher.openSongListForThirdPlayer(kGTalleRelArr2, i2, z4, valreNixInterface2, z5, z6, -1, listenTraceModel4);
                            // Elapsed time is measured in server time, and launches taking over
                            // 4000 ms are logged with the current top fragment.
                            if (SystemUtils.getServerTime() - serverTime > 4000) {
                                PlayerLogger.logPlayerEvent("ThirdPlaybackServiceUtil", "playAll Timeout:" + (SystemUtils.getServerTime() - serverTime) + "-" + TopFragmentProvider.getCurrentFragment());
                            }
                        } catch (Exception e) {
                            // Exceptions are handed to the global handler and logged, never
                            // rethrown from the executor thread.
                            ExceptionHandler.getInstance().handleException(e);
                            PlayerLogger.logError("ThirdPlaybackServiceUtil", "playAll Exception: ", e);
                        }
                    }
                }
            });
        }
    }

    public static void playSong(Context context, KGTalleRel kGTalleRel, ValreNixInterface valreNixInterface) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(context, kGTalleRel, valreNixInterface, null, 313021511556128L).isSupported) {
            // Sends a one-song list at index 0 with all three flags true and a null trace and
            // source, so songListSource becomes null.
            playAll(context, new KGTalleRel[]{kGTalleRel}, 0, true, valreNixInterface, true, true, null, null);
        }
    }

    public static void setTempPlayMode(boolean z) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 313081641098790L).isSupported) {
            try {
                // setTempPlayMode(z) becomes setMute(z) on the service, and any exception only
                // produces a report.
                getService().setMute(z);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void stopPlayback() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 312896957502499L).isSupported) {
            try {
                // Sends stop to the service; failures are reported and ignored.
                getService().stop();
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }
}
