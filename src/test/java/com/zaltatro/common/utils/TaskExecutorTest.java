/*
 * Checks three paths of TaskExecutor. execute runs work on a pool thread whose name starts with
 * "TaskExecutor-". runOnUiThread posts to the main looper from other threads but runs at once on
 * the main thread. postTask delays work on a separate work looper, and cancelTask drops it. Under
 * Robolectric both loopers run queued work only when a test idles them, which lets the tests tell
 * what was posted from what already ran.
 */
package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app hands work to the shared pool and brings results back to the main thread; the
 * background looper runs delayed work, which a newer request cancels (the preview's throttled seek).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void workRunsOnThePoolAndItsResultIsPostedBackToTheMainThread() throws Exception {
        final Thread main = Thread.currentThread();
        // The pool thread adds to this list while the test thread reads it, hence a copy-on-write
        // list.
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        // Lets the test wait until the pool task has made its post, without waiting for the posted
        // runnable to run.
        final CountDownLatch posted = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                threads.add(Thread.currentThread());
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        threads.add(Thread.currentThread());
                    }
                });
                posted.countDown();
            }
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // Posted, not run on the pool thread: it waits for the main looper.
        assertEquals(1, threads.size());
        assertNotSame(main, threads.get(0));
        assertTrue(threads.get(0).getName().startsWith("TaskExecutor-"));

        // Idling the main looper runs the posted runnable, which then records the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, threads.size());
        assertSame(main, threads.get(1));
    }

    @Test
    public void onTheMainThreadRunOnUiThreadRunsAtOnce() {
        // An array element, because an anonymous class can only capture effectively final locals.
        // It stays false unless the runnable ran inside the call itself.
        final boolean[] ran = {false};
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        assertTrue(ran[0]);
    }

    @Test
    public void aDelayedTaskRunsOnTheWorkLooperUnlessCancelled() throws Exception {
        final List<Thread> ran = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        Runnable cancelled = new Runnable() {
            @Override
            public void run() {
                // Adds null so that any run of the cancelled task would show up in the count.
                ran.add(null);
            }
        };
        Runnable kept = new Runnable() {
            @Override
            public void run() {
                ran.add(Thread.currentThread());
                done.countDown();
            }
        };
        // Both tasks wait 200 ms, and the first is cancelled before any time passes, so only the
        // second may run.
        TaskExecutor.postTask(cancelled, 200);
        TaskExecutor.postTask(kept, 200);
        TaskExecutor.cancelTask(cancelled);
        Looper work = TaskExecutor.getInstance().getWorkLooper();
        // Idling the work looper before the delay has passed runs neither task.
        shadowOf(work).idle();
        assertTrue(ran.isEmpty());

        // Advancing the main looper 250 ms moves the clock past the 200 ms delay, and idling the
        // work looper then runs the task that is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        shadowOf(work).idle();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, ran.size());
        // The kept task ran exactly once, on the work looper's own thread.
        assertSame(work.getThread(), ran.get(0));
    }
}
