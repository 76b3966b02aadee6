/*
 * Keeps the process active in the background by looping a bundled audio resource through
 * MediaPlayer with a partial wake lock, on a dedicated thread. A lazily created singleton owns at
 * most one AudioLockThread. stayAwake starts one when the isDsdKeepAlive preference is on, release
 * stops and forgets it, and isAwake reports whether it is playing. The public methods are
 * synchronized on the singleton, and the thread reports back only through two volatile flags.
 */
package wakelock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;

import java.lang.ref.WeakReference;

/**
 * 描述: 针对部分设备,获取后台输出锁
 **/
public class WakeLockUtil {


    /**
     * Uses double-checked locking, which depends on instance being volatile so that no thread sees
     * a partly built object.
     */
    public static WakeLockUtil getInstance() {
        if (instance == null) {
            synchronized (WakeLockUtil.class) {
                if (instance == null) {
                    instance = new WakeLockUtil();
                }
            }
        }
        return instance;
    }

    private static volatile WakeLockUtil instance;

    private WakeLockUtil() {

    }

    private AudioLockThread wakeThread;

    public synchronized boolean isAwake() {
        // The thread refreshes playing about every 200 ms, so this answer can lag the player by
        // that much. It is false when there is no thread.
        boolean result = wakeThread != null && wakeThread.playing;
        DebugLog.logDebugPair("WakeLockUtilForSomeSpecialOS", "isAwake:" + result);
        return result;

    }

    public synchronized void release() {
        DebugLog.logInfoWithStack("WakeLockUtilForSomeSpecialOS", "release()");
        if (wakeThread != null) {
            // The flag ends the polling loop, and the interrupt breaks the thread out of sleep at
            // once. The thread's finally block then stops and releases the player.
            wakeThread.requestStop();
            wakeThread.interrupt();
            wakeThread = null;
        }
    }

    public synchronized void stayAwake(Context appContext) {
        try {
            // With the preference off, nothing new starts, and a thread that is already running
            // keeps running.
            if (!DefaultPrefs.getInstance().isDsdKeepAlive()) {
                DebugLog.logErrorPair("WakeLockUtilForSomeSpecialOS", "stayAwake：获得 后台输出锁定 false");
                return;
            }
            DebugLog.logErrorPair("WakeLockUtilForSomeSpecialOS", "stayAwake：获得 后台输出锁定 true");
            // run always sets stopRequested in its finally block. So a thread that has ended for
            // any reason, including an error, is replaced by the next call.
            if (wakeThread == null || AudioLockThread.isStopRequested(wakeThread)) {
                wakeThread = new AudioLockThread(appContext);
                wakeThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static class AudioLockThread extends Thread {
        private volatile boolean stopRequested = false;
        @SuppressLint("StaticFieldLeak")
        private WeakReference<Context> contextRef;
        public volatile boolean playing = false;

        public AudioLockThread(Context appContext) {
            contextRef = new WeakReference<>(appContext);
        }

        static boolean isStopRequested(AudioLockThread w) {
            return w.stopRequested;
        }

        public void requestStop() {
            this.stopRequested = true;
        }

        @Override
        public void run() {
            @SuppressLint("StaticFieldLeak")
            Context context = contextRef.get();
            final MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                DebugLog.logInfoWithStack("WakeLockUtilForSomeSpecialOS", "AudioLock：Run");
                // 循环播放内置音频并持有唤醒锁, 以保持后台运行
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/u_lock_audio");
                // Loops at 0.4 volume on the music stream. setWakeMode makes the player hold a
                // partial wake lock while it plays.
                mediaPlayer.reset();
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0.4f, 0.4f);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setDataSource(context, uri);
                // Preparation is asynchronous, and playback starts only in onPrepared. Until then
                // isPlaying, and so playing, stays false.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer1) {
                        mediaPlayer1.start();
                        DebugLog.logInfoWithStack("WakeLockUtilForSomeSpecialOS", "AudioLock：Run  >>> mediaPlayer.start");
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer1) {

                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer1, int i, int i1) {
                        DebugLog.logErrorPair("WakeLockUtilForSomeSpecialOS", "AudioLock：Run --- OnErrorListener>> " + i + "   i1:" + i1);
                        // Returning false marks the error as unhandled, so MediaPlayer then calls
                        // the completion listener, which is empty.
                        return false;
                    }
                });

                // Publishes the playing state every 200 ms until a stop is requested. An interrupt
                // during sleep leaves the loop through the catch.
                while (!stopRequested) {
                    Thread.sleep(200);
                    playing = mediaPlayer.isPlaying();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("WakeLockUtilForSomeSpecialOS", "AudioLock：Run  isPlaying：" + playing + " CurrentPosition:" + (playing ? mediaPlayer.getCurrentPosition() : " "));
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs however the loop ends. requestStop marks this thread as finished, so the
                // next stayAwake call starts a fresh one.
                mediaPlayer.stop();
                mediaPlayer.release();
                requestStop();
            }
            DebugLog.logErrorPair("WakeLockUtilForSomeSpecialOS", "AudioLock：Run --- End !");
        }
    }


}
