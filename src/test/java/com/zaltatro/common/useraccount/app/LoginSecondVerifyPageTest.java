package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.useraccount.LoginSecondVerifyActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

import static org.robolectric.Shadows.shadowOf;

/**
 * A password login the server answers with 34175 opens LoginSecondVerifyActivity (as PwdLoginFragment
 * does). Its page is resumed like every account page, and RegBaseFragment's tip timer ticks at once into
 * the handler made in onViewCreated: the page must have a view, or the Timer thread dies (on a device,
 * the app with it).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSecondVerifyPageTest {

    @Test
    public void theSecondVerifyPageOpensWithoutKillingItsTipTimer() throws Exception {
        BaseProcessEntry entry = new BaseProcessEntry(new ProcessType());
        entry.setupApplication(RuntimeEnvironment.getApplication());
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.compareAndSet(null, e));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSecondVerifyActivity.class)
                    .putExtra("mobile", "13812345678").putExtra("from_guide", false)
                    .putExtra("from_type", 2).putExtra("from_account_login", true);
            ActivityController<LoginSecondVerifyActivity> controller =
                    Robolectric.buildActivity(LoginSecondVerifyActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            controller.destroy();
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
