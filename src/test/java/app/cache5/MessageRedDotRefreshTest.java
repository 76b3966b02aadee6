package app.cache5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A new unread feedback reply (RedDotCache.addRedDot) and the reading of the last one
 * (clearRedDot) tell the message centre to refresh its red dots with
 * "com.zaltatro.android.action.local_broadcasr_action", which the message centre (and the other
 * message pages) listen for on the local channel (BroadcastUtils.registerLocalReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRedDotRefreshTest {

    private static final String REFRESH = "com.zaltatro.android.action.local_broadcasr_action";

    private Object keptChannel;

    // The cache is a process-wide singleton: drop it, so this test reads the red dots as a new
    // process does (the feedback receivers of main screens that earlier tests opened count into it).
    // The local channel too: a fresh one holds neither those receivers nor broadcasts they were
    // sent and never heard.
    @Before
    public void newCache() throws Exception {
        Field instance = RedDotCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field channel = LocalBroadcastManager.class.getDeclaredField("mInstance");
        channel.setAccessible(true);
        keptChannel = channel.get(null);
        channel.set(null, null);
    }

    @After
    public void keptChannelBack() throws Exception {
        Field channel = LocalBroadcastManager.class.getDeclaredField("mInstance");
        channel.setAccessible(true);
        channel.set(null, keptChannel);
    }

    @Test
    public void addingAndClearingAFeedbackRedDotReachesTheMessageCentreOnItsLocalChannel() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver messageCentre = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        BroadcastUtils.registerLocalReceiver(messageCentre, new IntentFilter(REFRESH));
        try {
            RedDotCache cache = RedDotCache.getInstance(RuntimeEnvironment.getApplication());
            int fid = 734021;
            cache.addRedDot(fid);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, heard.size());
            assertEquals(1, cache.getCount(String.valueOf(fid)));

            // Reading the only unread reply leaves no red dot, and the centre is told again.
            cache.clearRedDot(String.valueOf(fid));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(cache.hasRedDot());
            assertEquals(2, heard.size());
        } finally {
            BroadcastUtils.unregisterReceiver(messageCentre);
        }
    }
}
