package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A web page opened from an offline H5 link (one with a "tbundle" parameter) gets the offline
 * controller next to its web client. The controller handles no link of its own (it answers false),
 * so a link the page follows goes on to the page's own routing: a tel: link opens the dialler and
 * is reported handled. Taking the controller's false as the answer left the WebView to load tel:
 * (and intent:, bridge and other app links) itself, which it cannot.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineH5PageLinkRoutingTest {

    @Test
    public void aTelLinkOnAnOfflineH5PageOpensTheDialler() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/act/index.html?tbundle=act1");
        ActivityController<KGFlexoWebActivity> controller =
                Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            KGFelxoWebFragment page = null;
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof KGFelxoWebFragment) page = (KGFelxoWebFragment) f;
            }
            assertNotNull(page);
            WebView webView = page.getWebView();
            WebViewClient client = shadowOf(webView).getWebViewClient();

            boolean handled = client.shouldOverrideUrlLoading(webView, "tel:10086");

            assertTrue("the page handles the tel: link itself", handled);
            Intent dial = shadowOf(controller.get()).getNextStartedActivity();
            assertNotNull("the dialler is opened", dial);
            assertEquals(Intent.ACTION_VIEW, dial.getAction());
            assertEquals("tel:10086", dial.getDataString());
        } finally {
            controller.destroy();
        }
    }
}
