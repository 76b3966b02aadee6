/*
 * Plays one boot-sound path through PlaybackServiceUtil from a lazily created shared instance.
 * play stores the path and registers a callback, and the callback sends prepare, completion and
 * error notices to the current listener. release unregisters the callback, shuts down the executor
 * and drops the shared instance, so the next getInstance builds a new one.
 */
package com.zaltatro.android.setting.bootsound.util;

import android.os.RemoteException;

import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BootSoundPlayUtil {
    private static volatile BootSoundPlayUtil instance;
    private BootSoundPlayerListener listener;
    /**
     * Last path passed to play. The callbacks report this value, so after a second play call,
     * events are reported with the newer path.
     */
    private String soundPath;

    private PlayStateListenerAdapter playerCallback = new PlayStateListenerAdapter() {
        @Override
        public void onCompletion() throws RemoteException {
            // Completion and error both go to onPlayEnded, so a listener cannot tell a normal end
            // from a failure.
            if (listener != null) {
                listener.onPlayEnded(soundPath);
            }
        }

        @Override
        public void onError(int what, int extra) throws RemoteException {
            if (listener != null) {
                listener.onPlayEnded(soundPath);
            }
        }

        @Override
        public void onPrepared() throws RemoteException {
            if (listener != null) {
                listener.onPrepared3(soundPath);
            }
        }
    };
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private BootSoundPlayUtil() {
    }

    public static BootSoundPlayUtil getInstance() {
        if (instance == null) {
            instance = new BootSoundPlayUtil();
        }
        return instance;
    }

    public void release() {
        stop();
        // Registering null removes this instance's callback before the shared reference is
        // dropped.
        PlaybackServiceUtil.registerCallback(null);
        executor.shutdown();
        listener = null;
        executor = null;
        // Clearing the static reference makes getInstance create a fresh object with a new
        // executor and no listener.
        instance = null;
    }

    public void setListener(BootSoundPlayerListener listener) {
        this.listener = listener;
    }

    public void play(final String path) {
        // The path must be stored before the service is called, because the callbacks read
        // soundPath.
        soundPath = path;

        PlaybackServiceUtil.registerCallback(playerCallback);
        PlaybackServiceUtil.playPath(soundPath);
        PlaybackServiceUtil.clearPlayback();
    }

    public void stop() {
        PlaybackServiceUtil.saveQueueState();
    }

    public interface BootSoundPlayerListener {
        void onPrepared3(String soundPath);
        void onPlayEnded(String soundPath);
    }
}
