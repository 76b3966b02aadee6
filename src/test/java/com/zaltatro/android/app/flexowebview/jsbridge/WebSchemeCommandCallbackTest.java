package com.zaltatro.android.app.flexowebview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.net.URLEncoder;

import androidx.fragment.app.Fragment;

/**
 * A web page calls the client through its bridge URL (kugoujsbridge scheme, a command with a
 * callback name; here 1234, whether a command is allowed for a page): the page's bridge runs the
 * command on its worker thread and answers the named callback with the result, URL-encoded twice,
 * as the page's script decodes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSchemeCommandCallbackTest {

    private static final String URL = "https://h5.example.test/act/index.html";

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = webView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void theCallbackGetsTheCommandsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class,
                new Intent(app, KGFlexoWebActivity.class).putExtra("web_url", URL)).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            KGFelxoWebFragment page = null;
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof KGFelxoWebFragment) {
                    page = (KGFelxoWebFragment) f;
                }
            }
            assertNotNull(page);
            WebView web = webView(page.getView());
            String command = new JSONObject().put("cmd", 1234)
                    .put("jsonStr", "{\"cmd\":173,\"url\":\"" + URL + "\"}").put("callback", "window.onNet").toString();

            assertTrue(page.handJSBridgeScheme("kugoujsbridge://start.kugou_jsbridge/?" + URLEncoder.encode(command, "UTF-8")));
            String js = null;
            long end = System.currentTimeMillis() + 10_000;
            while (js == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                String last = shadowOf(web).getLastLoadedUrl();
                if (last != null && last.startsWith("javascript:window.onNet('")) {
                    js = last;
                }
            }
            assertNotNull("the page got no callback", js);
            String arg = js.substring("javascript:window.onNet('".length(), js.indexOf("','"));
            JSONObject answer = new JSONObject(URLDecoder.decode(URLDecoder.decode(arg, "UTF-8"), "UTF-8"));
            assertEquals(1, answer.getInt("status"));
            assertEquals(1, answer.getInt("allowed"));
        } finally {
            controller.destroy();
        }
    }
}
