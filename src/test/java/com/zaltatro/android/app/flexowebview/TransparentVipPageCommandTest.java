package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.useraccount.TransparentWebFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A web page's command 123 with browser 16 and an inner page (WebCommandDispatcher's type 16, a VIP
 * jump that asks for the check) opens the VIP web page on the main screen's stack as the transparent
 * page (VipJumpChecker): no title bar, loading the command's address.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentVipPageCommandTest {

    private Field lastOpen;
    private long savedLastOpen;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Before
    public void saveOpenStamp() throws Exception {
        // The dispatcher ignores a VIP open within 1.2 s of the last one, process-wide.
        lastOpen = WebCommandDispatcher.class.getDeclaredField("lastOpenTime");
        lastOpen.setAccessible(true);
        savedLastOpen = lastOpen.getLong(null);
    }

    @After
    public void restoreOpenStamp() throws Exception {
        lastOpen.setLong(null, savedLastOpen);
    }

    @Test
    public void browser16OpensTheTransparentVipPage() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Bundle args = new Bundle();
        args.putString("web_url", "https://example.com/");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        idle();
        KGFelxoWebFragment opener = (KGFelxoWebFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        opener.getProxy().superCall(123, "{\"browser\":16,\"innerPage\":1,\"url\":\"https://example.com/vip/pay.html\"}");
        idle();

        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertEquals(String.valueOf(page), TransparentWebFragment.class, page.getClass());
        assertEquals(View.GONE, page.getView().findViewById(R.id.common_title_bar_btn_back).getVisibility());
        String loaded = shadowOf(((TransparentWebFragment) page).getWebView()).getLastLoadedUrl();
        controller.destroy();
        assertTrue(loaded, loaded.startsWith("https://example.com/vip/pay.html"));
    }
}
