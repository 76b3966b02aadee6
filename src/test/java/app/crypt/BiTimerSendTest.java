package app.crypt;

import static org.junit.Assert.assertEquals;

import app.cache.CacheEvent;
import app.cache.LastSentFailInfo;
import app.datacache.EventCache;
import app.http2.HttpRequestImpl;
import app.ixvanex.datacollect.IxvaNexCypher;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plugin.DefaultSequenceProvider;

/**
 * SenderModel.start (the timer tick) walks every registered collect config; a disabled one (type
 * "2") is skipped, and the enabled types after it ("5") still have their stored rows read for
 * sending.
 */
@RunWith(RobolectricTestRunner.class)
public class BiTimerSendTest {

    private Object saved;

    private static Field instanceField() throws Exception {
        Field f = BisdkCore.class.getDeclaredField("instance");
        f.setAccessible(true);
        return f;
    }

    @After
    public void restore() throws Exception {
        instanceField().set(null, saved);
    }

    @Test
    public void aDisabledTypeDoesNotStopTheTypesAfterIt() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        saved = instanceField().get(null);
        final List<String> read = new ArrayList<>();
        // Stored rows: one pending, none of any type (so nothing reaches the network).
        EventCache rows = new EventCache() {
            @Override public void insert(@NotNull CacheEvent event) { }
            @Override public void deleteByIds(@NotNull List<Integer> id) { }
            @Override public LastSentFailInfo queryState(@NotNull String type) { return null; }
            @Override public int getPendingCount() { return 1; }
            @Override public int getStartTime() { return 0; }
            @Override public int getLastStartTime() { return 0; }
            @Override public long getLastSentTime() { return 0; }
            @NotNull @Override public CacheEvent[] queryEvents(@NotNull String type, int beginId, int endId) {
                read.add(type);
                return new CacheEvent[0];
            }
            @Override public void markSent(int lastSentTime, int beginId, int endId) { }
        };
        SenderModel sender = new SenderModel();
        BisdkCore.Companion.setInstance(new BisdkCore(sender, new ChannelCacheModel(), rows,
                new IxvaNexCypher(RuntimeEnvironment.getApplication()), new HttpRequestImpl(),
                new DefaultSequenceProvider()));

        sender.start();

        Collections.sort(read);
        assertEquals("[1, 5]", read.toString());
    }
}
