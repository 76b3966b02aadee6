package app.mediasession;

import android.os.Bundle;

import app.context2.AppState;

import java.util.HashMap;

/**
 * Holds the app's one media session (MediaSessionController, made on first use with the
 * application context) and passes playback state, metadata and session events to it.
 */
public class MediaSessionHelper {

    private static volatile MediaSessionHelper instance;
    private MediaSessionController controller;

    public static MediaSessionHelper getInstance() {
        if (instance == null) {
            synchronized (MediaSessionHelper.class) {
                if (instance == null) {
                    instance = new MediaSessionHelper();
                }
            }
        }
        return instance;
    }

    public synchronized MediaSessionController getController() {
        if (controller == null) {
            controller = new MediaSessionController(AppState.getContext(), "KGMediaSession", null, null);
        }
        return controller;
    }

    public void sendSessionEvent(String event, Bundle extras) {
        getController().sendSessionEvent(event, extras);
    }

    public void updatePlaybackState(int state, long position) {
        getController().setPlaybackState(state, position);
    }

    public void updateMetadata(HashMap<Integer, Object> metadata) {
        getController().setMetadata(metadata);
    }
}
