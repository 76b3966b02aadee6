package com.zaltatro.common.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A radio or party mode takes over the player's next/previous by a Hooker on its ExtendedPlayQueue
 * (KGPlayerManager.setHooker): its answer is used, Integer.MIN_VALUE (no answer) or a failure falls
 * back to the queue's own order.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueHookerTest {

    private ExtendedPlayQueue<KGTalleRel> queue;

    @Before
    public void fourSongsAtTheSecond() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        List<KGTalleRel> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(new KGTalleRel(new KGMusic("test"), "test"));
        }
        queue = new ExtendedPlayQueue<>();
        queue.replaceQueue(list, true);
        queue.setCurrentIndex(1);
    }

    /** Answers next 3, previous 0 and peeks 2; fails every call when failing is set. */
    private static class RadioHooker extends ExtendedPlayQueue.Hooker.NoOpHooker {
        volatile boolean failing;
        final int fallback;
        final CountDownLatch errorSeen = new CountDownLatch(1);
        final AtomicReference<Exception> error = new AtomicReference<>();

        RadioHooker(int fallback) {
            this.fallback = fallback;
        }

        private int answer(int value) {
            if (failing) throw new IllegalStateException("radio list not loaded");
            return value;
        }

        @Override public int next() { return answer(3); }
        @Override public int cacheNextIndex() { return answer(3); }
        @Override public int previous() { return answer(0); }
        @Override public int getPreviousIndex() { return answer(0); }
        @Override public int peekNextIndex() { return answer(2); }
        @Override public int getFallbackIndex() { return fallback; }
        @Override public void handleError(Exception e) {
            error.set(e);
            errorSeen.countDown();
        }
    }

    @Test
    public void theHookersAnswerDecidesNextAndPrevious() {
        queue.setHooker(new RadioHooker(Integer.MIN_VALUE), null);
        assertEquals(3, queue.getNextIndex());
        assertEquals(3, queue.nextManual());
        assertEquals(0, queue.moveToPrevious());
        assertEquals(0, queue.getPreviousIndex());
        assertEquals(2, queue.peekNextIndex());
        assertEquals(1, queue.getCurrentIndex());
    }

    @Test
    public void noAnswerOrNoHookerLeavesTheQueuesOwnOrder() {
        queue.setHooker(new ExtendedPlayQueue.Hooker.NoOpHooker(), null);
        assertEquals(2, queue.peekNextIndex());
        assertEquals(2, queue.getNextIndex());
        assertEquals(1, queue.moveToPrevious());

        queue.setHooker(new RadioHooker(Integer.MIN_VALUE), null);
        queue.setHooker(null, null);
        assertEquals(2, queue.nextManual());
    }

    @Test
    public void aFailingHookerGivesItsFallbackAndHearsOfTheError() throws Exception {
        RadioHooker hooker = new RadioHooker(0);
        hooker.failing = true;
        queue.setHooker(hooker, null);
        assertEquals(0, queue.getNextIndex());
        assertTrue(hooker.errorSeen.await(5, TimeUnit.SECONDS));
        assertNotNull(hooker.error.get());

        RadioHooker noFallback = new RadioHooker(Integer.MIN_VALUE);
        noFallback.failing = true;
        queue.setHooker(noFallback, null);
        assertEquals(2, queue.nextManual());
    }

    @Test
    public void theListenerHearsWhichHookerTookOverAndWhenItLeft() {
        List<String> names = new ArrayList<>();
        RadioHooker radio = new RadioHooker(Integer.MIN_VALUE);
        queue.setHooker(radio, names::add);
        queue.setHooker(radio, names::add);
        queue.setHooker(new ExtendedPlayQueue.Hooker.NoOpHooker(), names::add);
        queue.setHooker(null, null);
        assertEquals(Arrays.asList(ExtendedPlayQueue.Hooker.NoOpHooker.class.getName(), null), names);
    }
}
