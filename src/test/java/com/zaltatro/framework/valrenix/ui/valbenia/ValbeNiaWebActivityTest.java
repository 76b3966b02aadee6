package com.zaltatro.framework.valrenix.ui.valbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fee-intercept page (started by FeeFrontInterceptDialogUtils through its class name) hosts the
 * web fragment with the price type and dialog flag of its intent, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ValbeNiaWebActivityTest {

    @Test
    public void thePageHostsTheWebFragmentWithItsLaunchArgumentsAndBackClosesIt() {
        Context app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().setClassName(app, "com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebActivity")
                .putExtra("policy_price_type", 3);

        ValbeNiaWebActivity page = Robolectric.buildActivity(ValbeNiaWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment web = page.getSupportFragmentManager().findFragmentByTag("FEE_INTERCEPT_WEB_FRAGMENT_TAG");
        assertTrue(web instanceof ValbeNiaWebFragment);
        assertEquals(3, web.getArguments().getInt("policy_price_type"));
        assertEquals(0L, web.getArguments().getLong("activity_dialog_flag"));

        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isFinishing());
    }
}
