package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keyevent.BroadcastDispatcher;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import app.keyevent.BroadcastHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A headset or session key reaches the manifest's media-button receiver as a MEDIA_BUTTON
 * broadcast; a released key goes out to the headset handlers as its action, with its command name.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonIntentReceiverTest {

    // The manifest's receiver, as Android delivers a MEDIA_BUTTON broadcast to it once the user has agreed (before that,
    // the privacy-less entry's component factory puts its own receiver in place).
    private void press(Application app, int action, int keyCode) {
        new MediaButtonIntentReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
    }

    @Test
    public void releasedKeysReachTheHeadsetHandlersAsTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        List<String> seen = new ArrayList<>();
        BroadcastHandler handler = new BroadcastHandler(app) {
            public void onHeadsetPlay(Intent intent) { seen.add("play:" + intent.getStringExtra("command")); }
            public void onHeadsetPause(Intent intent) { seen.add("pause:" + intent.getStringExtra("command")); }
            public void onHeadsetNext(Intent intent) { seen.add("next:" + intent.getStringExtra("command")); }
            public void onHeadsetPrevious(Intent intent) { seen.add("previous:" + intent.getStringExtra("command")); }
            public void onHeadsetStop(Intent intent) { seen.add("stop:" + intent.getStringExtra("command")); }
        };
        BroadcastDispatcher.getInstance().addListener(handler);
        try {
            press(app, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
            press(app, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
            press(app, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            press(app, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
            assertEquals(Arrays.asList("next:next", "play:togglepause"), seen);
        } finally {
            BroadcastDispatcher.getInstance().handlers.remove(handler);
        }
    }
}
