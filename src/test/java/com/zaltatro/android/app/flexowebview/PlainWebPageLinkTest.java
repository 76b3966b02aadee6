package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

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

import java.net.URLEncoder;
import java.time.Duration;

/**
 * A command link "cylevel://start.weixin?{json}" with command 303 (NavigationUtils) opens the plain
 * web page (KGEvleNiaFragment) on the main screen's stack, with the link's title, loading its address.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainWebPageLinkTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void command303OpensThePlainWebPageWithItsTitle() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        String command = "{\"cmd\":303,\"jsonStr\":{\"url\":\"https://example.com/event.html\",\"title\":\"Event\"}}";

        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("cylevel://start.weixin?" + URLEncoder.encode(command, "UTF-8"))));
        idle();

        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertEquals(String.valueOf(page), KGEvleNiaFragment.class, page.getClass());
        assertEquals("Event", ((TextView) page.getView().findViewById(R.id.common_title_bar_text)).getText().toString());
        String loaded = shadowOf(((KGEvleNiaFragment) page).getWebView()).getLastLoadedUrl();
        controller.destroy();
        assertTrue(loaded, loaded.startsWith("https://example.com/event.html"));
    }
}
