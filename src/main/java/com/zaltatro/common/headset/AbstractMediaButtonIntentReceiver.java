package com.zaltatro.common.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.keyevent.BroadcastDispatcher;
import app.keyevent.MediaButtonTracker;

/**
 * Base of the app's media-button receiver: the MEDIA_BUTTON broadcasts of a headset's or a
 * Bluetooth device's buttons, and the key intents MediaSessionController sends for the session's
 * transport controls. A released key becomes one of the five headset actions BroadcastDispatcher
 * fans out to its handlers: 1 play, 2 pause, 3 next, 4 previous, 5 stop (the play/pause and
 * headset-hook keys toggle: pause while playing, else play). The subclass says whether the current
 * player owner takes the action (interceptMediaButton). A taken key goes out with the command name
 * ("play", "pause", "togglepause", "next", "previous", "stop") and the key code, the extras
 * MediaButtonIntentHandler and the players' headset-control receivers read. A key that
 * MediaButtonTracker pairs with a device's connect action while auto-play on connect is off is
 * dropped.
 */
public abstract class AbstractMediaButtonIntentReceiver extends BroadcastReceiver {

    private static final String TAG = "MediaButtonReceiver";

    /**
     * Whether the key with this action code (1 play, 2 pause, 3 next, 4 previous, 5 stop) is taken
     * now; a key not taken is left alone.
     */
    public abstract boolean interceptMediaButton(int code);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Acted on at the release: the session's own keys come as a release alone.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        int keyCode = event.getKeyCode();
        int code;
        String command;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                code = 1;
                command = "play";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                code = 2;
                command = "pause";
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                code = PlaybackServiceUtil.isPlayingNow() ? 2 : 1;
                command = "togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                code = 3;
                command = "next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                code = 4;
                command = "previous";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                code = 5;
                command = "stop";
                break;
            default:
                return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "media button keyCode=" + keyCode + ", command=" + command);
        }
        if (!interceptMediaButton(code)) {
            return;
        }
        if (MediaButtonTracker.getInstance().onMediaButton(keyCode, "media_button")) {
            return;
        }
        Intent commandIntent = new Intent(intent);
        commandIntent.putExtra("command", command);
        commandIntent.putExtra("keycode", keyCode);
        BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance();
        switch (code) {
            case 1:
                dispatcher.dispatchOne(commandIntent);
                break;
            case 2:
                dispatcher.dispatchTwo(commandIntent);
                break;
            case 3:
                dispatcher.dispatchThree(commandIntent);
                break;
            case 4:
                dispatcher.dispatchFour(commandIntent);
                break;
            default:
                dispatcher.dispatchFive(commandIntent);
                break;
        }
        // A taken key is not passed on to other receivers of an ordered broadcast.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
