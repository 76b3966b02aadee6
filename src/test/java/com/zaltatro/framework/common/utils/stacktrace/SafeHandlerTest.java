package com.zaltatro.framework.common.utils.stacktrace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's handlers (the play queue's, the protocol client's main handler) must not crash the
 * main thread when one message fails: the failure is reported and later messages still run.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeHandlerTest {

    @Before
    public void start() {
        // The report goes through the app's log, which reads the settings of the started process.
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFailingTaskOrMessageDoesNotStopTheLaterOnes() {
        final List<Object> handled = new ArrayList<>();
        Handler handler = new SafeHandler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    throw new IllegalStateException("bad message");
                }
                handled.add(msg.what);
                return true;
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("bad task");
            }
        });
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        handler.post(new Runnable() {
            @Override
            public void run() {
                handled.add("task");
            }
        });

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, handled.size());
        assertEquals(2, handled.get(0));
        assertEquals("task", handled.get(1));
    }
}
