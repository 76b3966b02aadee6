package app.mediasession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keyevent.BroadcastDispatcher;
import app.keyevent.BroadcastHandler;
import app.process3.ProcessType;

/**
 * The app's media session hands the system's controls (lock screen, notification, car, watch) and a
 * headset's or Bluetooth device's keys to the manifest's media-button receiver, which passes them on
 * to the headset handlers as their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionControlsTest {

    @Test
    public void theSessionsControlsAndKeysReachTheHeadsetHandlers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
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
            // The callback the app's session was given: the system calls it for a controller's
            // transport control and for a key while the session is active (Robolectric's media
            // controllers do not pass these on to the session).
            MediaSessionController controller = MediaSessionHelper.getInstance().getController();
            controller.getMediaCallback().onSkipToNext();
            controller.getMediaCallback().onPause();
            controller.getMediaCallback().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
            shadowOf(Looper.getMainLooper()).idle();
            // Android delivers each to the component it names (before the user agrees to the
            // privacy terms the privacy-less entry puts its own receivers in place, so the
            // manifest's receiver is made here as Android makes it once agreed).
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && sent.getComponent() != null) {
                    ((BroadcastReceiver) Class.forName(sent.getComponent().getClassName())
                            .getDeclaredConstructor().newInstance()).onReceive(app, sent);
                }
            }
            assertEquals(Arrays.asList("next:next", "pause:pause", "previous:previous"), seen);
        } finally {
            BroadcastDispatcher.getInstance().handlers.remove(handler);
        }
    }
}
