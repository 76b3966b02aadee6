package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.common.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A web page's script puts buttons on the page's title bar (UIOprBridgeHandler): command 195
 * shows the close button left of the title, which closes the page; command 192 with one text
 * item shows it as the title bar's text button, whose tap calls the item's script callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTitleBarButtonsTest {

    @Test
    public void thePageScriptsTitleBarButtonsShowAndAct() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller =
                Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) page = (KGFelxoWebFragment) f;
        }

        // One text item: the title bar's text button shows it, and a tap runs its callback.
        page.getProxy().superCall(192, "{\"list\":[{\"type\":6,\"title\":\"Done\",\"callbackName\":\"onDone()\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        TextView ok = page.getView().findViewById(R.id.common_title_bar_btn_ok);
        assertNotNull("the title bar has the text button", ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("Done", ok.getText().toString());
        assertTrue(ok.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onDone()", shadowOf(findWebView(page.getView())).getLastLoadedUrl());

        // One item with an icon: the icon goes on the title bar's image button, whose tap runs it.
        page.getProxy().superCall(192, "{\"list\":[{\"type\":6,\"title\":\"Share\",\"callbackName\":\"onShare()\",\"icon\":\""
                + "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        View icon = page.getView().findViewById(R.id.common_title_bar_doubt);
        assertNotNull("the title bar has the icon button", icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(icon.performClick());
        assertEquals("javascript:onShare()", shadowOf(findWebView(page.getView())).getLastLoadedUrl());

        // The close button: shown for status 1, and a tap closes the page.
        page.getProxy().superCall(195, "{\"status\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        View close = page.getView().findViewById(R.id.common_title_bar_btn_extra_left);
        assertNotNull("the title bar has the close button", close);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(page.isAdded());
        assertTrue(close.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the page closed", !page.isAdded() || controller.get().isFinishing());
        controller.destroy();
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
