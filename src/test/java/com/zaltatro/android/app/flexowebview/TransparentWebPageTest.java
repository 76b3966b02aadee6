package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A web page on the main screen opens a link without the navigation bar (command 123, "shownav"
 * false): the transparent web page opens above it, with no title and no back button; when it fails
 * to load it says so and closes, back to the page that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentWebPageTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private static AbsFrameworkFragment currentPage() {
        return TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
    }

    @Test
    public void aLinkWithoutNavigationBarOpensTheTransparentPageThatClosesWhenItFails() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Bundle args = new Bundle();
        args.putString("web_url", "https://example.com/");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        idle();
        KGFelxoWebFragment opener = (KGFelxoWebFragment) currentPage();

        opener.getProxy().superCall(123, "{\"url\":\"https://example.com/pop.html\",\"shownav\":false}");
        idle();
        AbsFrameworkFragment page = currentPage();
        assertTrue(page instanceof VmTransparentWebFragment);
        assertEquals(View.GONE, page.getView().findViewById(R.id.common_title_bar_text).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.common_title_bar_btn_back).getVisibility());

        ((VmTransparentWebFragment) page).onPageFinishWithError();
        idle();
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isAdded());
        assertSame(opener, currentPage());
        controller.destroy();
    }
}
