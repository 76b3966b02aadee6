package app.audio3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.config8.AppPaths;
import app.context2.AppState;

import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.framework.service.IKtvService;
import com.zaltatro.ktv.framework.service.IPlayControlProtocolListener;
import com.zaltatro.ktv.framework.service.OnMergeSegmentListener;
import com.zaltatro.ktv.framework.service.OnPlayerCompletionListener;
import com.zaltatro.ktv.framework.service.OnPlayerErrorListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;

/**
 * Client side of KtvService for the segue (relay) recording: static calls forwarded to the bound
 * IKtvService. Player 3 is the take being recorded, player 1 the preview. The service is bound on
 * first use; until it is connected, or when a call fails, setters do nothing and getters answer 0.
 */
public class PlaybackServiceFacade {
    private static final String TAG = "PlaybackServiceFacade";
    /** The recording player (the take). */
    private static final int RECORD_PLAYER = 3;

    private static volatile IKtvService service;
    private static boolean binding;

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // KtvService runs in this process; its binder is the IKtvService itself.
            service = (IKtvService) binder.queryLocalInterface("com.zaltatro.ktv.framework.service.IKtvService");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            binding = false;
        }
    };

    private static synchronized IKtvService getService() {
        if (service == null && !binding) {
            Context context = AppState.getContext();
            Intent intent = new Intent().setClassName(context, "com.zaltatro.ktv.framework.service.KtvService");
            binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        return service;
    }

    private static void report(Exception e) {
        KtvLogUtil.debug(TAG, "ktv service call failed: " + e);
    }

    /** Record (voice) volume level -5..5 of a player. */
    public static void setPlayerRange(int player, int level) {
        try {
            IKtvService s = getService();
            if (s != null) s.setPlayMode(player, level);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Play volume level -5..5 of a player. */
    public static void setPlayerParam(int player, int level) {
        try {
            IKtvService s = getService();
            if (s != null) s.setVolumeLevel(player, level);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Earback (monitoring) on/off; soft = the fallback software path. */
    public static void setLoop(boolean enabled, boolean soft) {
        try {
            IKtvService s = getService();
            if (s != null) s.setMonitorEnabled(enabled, soft);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Buffer mode of the recording player (1 = low latency). */
    public static void setSegmentIndex(int mode) {
        try {
            IKtvService s = getService();
            if (s != null) s.setBufferMode(RECORD_PLAYER, mode);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Earback volume, with whether the hardware path is off. */
    public static void setChannelEnabled(int volume, boolean enabled) {
        try {
            IKtvService s = getService();
            if (s != null) s.setMicEnabled(volume, enabled);
        } catch (Exception e) {
            report(e);
        }
    }

    public static int getCurrentState() {
        try {
            IKtvService s = getService();
            if (s != null) return s.getPlayState();
        } catch (Exception e) {
            report(e);
        }
        return 0;
    }

    public static void stopRecording() {
        try {
            IKtvService s = getService();
            if (s != null) s.stopRecordingTrack(RECORD_PLAYER);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Player status (5 = playing/recording). */
    public static int getStatus(int player) {
        try {
            IKtvService s = getService();
            if (s != null) return s.getTrackStatus(player);
        } catch (Exception e) {
            report(e);
        }
        return 0;
    }

    public static long getPosition(int player) {
        try {
            IKtvService s = getService();
            if (s != null) return s.getTrackPosition(player);
        } catch (Exception e) {
            report(e);
        }
        return 0;
    }

    public static long getDuration(int player) {
        try {
            IKtvService s = getService();
            if (s != null) return s.getTrackDuration(player);
        } catch (Exception e) {
            report(e);
        }
        return 0;
    }

    /** Resumes a paused player. */
    public static void setSegmentDuration(int player) {
        try {
            IKtvService s = getService();
            if (s != null) s.resumeTrack(player);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Starts a player. */
    public static void playSegment(int player) {
        try {
            IKtvService s = getService();
            if (s != null) s.startTrack(player);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Pauses a player. */
    public static void setSegmentState(int player) {
        try {
            IKtvService s = getService();
            if (s != null) s.pauseTrack(player);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Prepares the recording player to write the take to the segue record path. */
    public static void prepareRecording() {
        try {
            IKtvService s = getService();
            if (s != null) s.prepareRecording(RECORD_PLAYER, AppPaths.SEGUE_RECORD_PATH, null);
        } catch (Exception e) {
            report(e);
        }
    }

    /**
     * Plays the accompaniment from startMs and records into outputPath from startMs + delayMs.
     * format and extra are not passed on: the service takes neither here.
     */
    public static void startRecording(String accompanyPath, String outputPath, int format, long startMs, long delayMs, String extra) {
        try {
            IKtvService s = getService();
            if (s != null) {
                s.setTrackSource(RECORD_PLAYER, accompanyPath, startMs);
                s.startRecordingSegment(RECORD_PLAYER, outputPath, startMs + delayMs, 0, delayMs, false);
            }
        } catch (Exception e) {
            report(e);
        }
    }

    /** Sets the file the recording player plays (the take just recorded). */
    public static void setSourcePath(String path, int format) {
        try {
            IKtvService s = getService();
            if (s != null) s.setAudioSource(RECORD_PLAYER, path, format);
        } catch (Exception e) {
            report(e);
        }
    }

    public static void seekToPosition(int player, int positionMs, boolean exact) {
        try {
            IKtvService s = getService();
            if (s != null) s.seekWithAccuracy(player, positionMs, exact);
        } catch (Exception e) {
            report(e);
        }
    }

    public static int getPlayerValue(int player, int mode) {
        try {
            IKtvService s = getService();
            if (s != null) return s.getVoiceOffset(player, mode);
        } catch (Exception e) {
            report(e);
        }
        return 0;
    }

    public static int getPlayerState(int player, int mode) {
        try {
            IKtvService s = getService();
            if (s != null) return s.getBufferLevel(player, mode);
        } catch (Exception e) {
            report(e);
        }
        return 0;
    }

    /**
     * Mixed preview of the song and the take: the intro and outro ranges are set for the merge
     * type, then the song is mixed with the take at timeOffset, played without an output file.
     */
    public static void mergeSegments(String songKey, int mergeType, int introStart, int introEnd, int outroStart, int outroEnd,
                                     int timeOffset, OnMergeSegmentListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) {
                s.setSegmentRange(mergeType, introStart, introEnd, outroStart, outroEnd);
                s.mixTracks(songKey, AppPaths.SEGUE_RECORD_PATH, null, timeOffset, listener);
            }
        } catch (Exception e) {
            report(e);
        }
    }

    /** Merges the take with the song between startMs and endMs. */
    public static void mergeSegmentsTimed(String recordPath, String songKey, long startMs, long endMs, OnMergeSegmentListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) s.mergeRange(RECORD_PLAYER, recordPath, songKey, startMs, endMs, listener);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Original vocal on/off. */
    public static void setPlayEnabled(boolean enabled) {
        try {
            IKtvService s = getService();
            if (s != null) s.setPlaybackEnabled(RECORD_PLAYER, enabled);
        } catch (Exception e) {
            report(e);
        }
    }

    /** Stops the take at positionMs (-1: now). */
    public static void seekToTime(long positionMs) {
        try {
            IKtvService s = getService();
            if (s != null) s.setSeekTarget(positionMs);
        } catch (Exception e) {
            report(e);
        }
    }

    /** 1 with a wired headset plugged in, 0 otherwise. */
    public static void setProgressOffset(int offset) {
        try {
            IKtvService s = getService();
            if (s != null) s.setSeekOffset(RECORD_PLAYER, offset);
        } catch (Exception e) {
            report(e);
        }
    }

    public static void setInfoListener(int player, OnPlayerInfoListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) s.setOnPlayerInfoListener(player, listener);
        } catch (Exception e) {
            report(e);
        }
    }

    public static void setErrorListener(int player, OnPlayerErrorListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) s.setOnErrorListener(player, listener);
        } catch (Exception e) {
            report(e);
        }
    }

    public static void setCompletionListener(int player, OnPlayerCompletionListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) s.setOnCompletionListener(player, listener);
        } catch (Exception e) {
            report(e);
        }
    }

    public static void setStartRecordListener(OnPlayerStartRecordListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) s.setOnStartRecordListener(RECORD_PLAYER, listener);
        } catch (Exception e) {
            report(e);
        }
    }

    public static void setPreparedListener(int player, OnPlayerPreparedListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) s.setOnPreparedListener(player, listener);
        } catch (Exception e) {
            report(e);
        }
    }

    public static void setControlListener(int player, IPlayControlProtocolListener listener) {
        try {
            IKtvService s = getService();
            if (s != null) s.setPlayControlListener(player, listener);
        } catch (Exception e) {
            report(e);
        }
    }
}
