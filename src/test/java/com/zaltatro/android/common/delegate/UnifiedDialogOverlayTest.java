package com.zaltatro.android.common.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.utils.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The overlay layer the unified dialogs show in (MainFragmentContainer.getOverlayFrameHelper lays
 * it over the main page) starts hidden, and it is hidden on the main thread: the page's views are
 * attached to the window, so a worker thread touching them fails. The app's background pool is
 * held busy until the page has been laid out, so a hide handed to that pool would run only after
 * the layout, as it may on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedDialogOverlayTest {

    @Test
    public void theDialogOverlayIsHiddenOnTheMainThread() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragmentContainer container =
                (MainFragmentContainer) controller.get().getSupportFragmentManager().getFragments().get(0);

        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (Arrays.toString(e.getStackTrace()).contains(OverlayFrameHelper.class.getName())) {
                crashes.add(e);
            } else if (original != null) {
                original.uncaughtException(t, e);
            }
        });
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        CountDownLatch release = new CountDownLatch(1);
        try {
            for (int i = 0; i < pool.getCorePoolSize(); i++) {
                TaskExecutor.execute(() -> {
                    try {
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            ViewGroup overlay = container.getOverlayFrameHelper().getOverlayLayout();
            shadowOf(Looper.getMainLooper()).idle();
            release.countDown();
            long end = System.currentTimeMillis() + 10_000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue("touched off the main thread: " + crashes, crashes.isEmpty());
            assertEquals(View.GONE, overlay.getVisibility());
        } finally {
            release.countDown();
            Thread.setDefaultUncaughtExceptionHandler(original);
            controller.destroy();
        }
    }
}
