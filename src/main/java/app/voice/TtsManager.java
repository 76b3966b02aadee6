/*
 * Single shared helper for text-to-speech audio. saveTtsAudio writes raw audio bytes to a fixed
 * file in the TTS directory and returns its path, which startPlayback can hand to the playback
 * service along with a state listener. stopPlayback unregisters the listener and asks the service
 * to save its queue state.
 */
package app.voice;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TtsManager {
    private static volatile TtsManager instance;

    private TtsManager() {
    }

    /**
     * This is double-checked locking: volatile on instance ensures other threads see a fully
     * constructed object once they skip the lock.
     */
    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    public void startPlayback(String str, PlayStateListenerAdapter playStateListenerAdapter) {
        PlaybackServiceUtil.registerCallback(playStateListenerAdapter);
        PlaybackServiceUtil.playPath(str);
        PlaybackServiceUtil.clearPlayback();
    }

    public String saveTtsAudio(byte[] bytes) {
        // The same file name is used every time, so each save replaces the previous audio.
        String path = GlobalEnv.getDirPath(GlobalEnv.TTS_DIR) + "/tts.mp3";
        OutputStream stream = null;
        try {
            // An IOException is only printed and the path is still returned, so callers get the
            // path whether or not the write succeeded.
            stream = new DataOutputStream(new FileOutputStream(FileUtil.createFile(path)));
            stream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    public void stopPlayback() {
        PlaybackServiceUtil.registerCallback((PlayStateListenerAdapter) null);
        PlaybackServiceUtil.saveQueueState();
    }
}
