package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A web page opens a link that may set a custom skin (command 123 with "supportSetCustomSkin"):
 * the skin centre's web page (SkinMainWebH5Fragment) opens above it and loads the link.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinWebPageTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aLinkThatMaySetASkinOpensTheSkinWebPage() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Bundle args = new Bundle();
        args.putString("web_url", "https://example.com/");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        idle();
        KGFelxoWebFragment opener = (KGFelxoWebFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        opener.getProxy().superCall(123, "{\"url\":\"https://example.com/skin.html\",\"supportSetCustomSkin\":1}");
        idle();

        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof SkinMainWebH5Fragment);
        WebView webView = page.getView().findViewById(R.ViewIdResources.web_view);
        // The page waits on a worker for its first start, then posts its load to the main thread.
        for (int i = 0; i < 100 && !"https://example.com/skin.html".equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("https://example.com/skin.html", shadowOf(webView).getLastLoadedUrl());
        controller.destroy();
    }
}
