package app.mediasession;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.framework.service.MediaButtonIntentReceiver;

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
            // The session's controls and keys go to the manifest's media-button receiver as
            // MEDIA_BUTTON broadcasts; mutable, so the key event filled in at send time is kept.
            Context context = AppState.getContext();
            ComponentName receiver = new ComponentName(context, MediaButtonIntentReceiver.class);
            PendingIntent keys = PendingIntent.getBroadcast(context, 0,
                    new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(receiver),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            controller = new MediaSessionController(context, "KGMediaSession", receiver, keys);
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
