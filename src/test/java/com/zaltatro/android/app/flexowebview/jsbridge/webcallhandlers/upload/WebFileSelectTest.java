package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.file.event.FileSelectEvent;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import webentity.WebRequest;

/**
 * A web page asks the client to pick files for upload (command 1181): the files the user confirms
 * in the file selector (posted as its selection event) reach the page as its onSelectFile call.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFileSelectTest {

    private static final String URL = "https://h5.example.test/upload/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Test
    public void theConfirmedFilesReachThePage() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebBridgeManager manager = null;
        try {
            WebPage page = new WebPage();
            controller.get().getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
            WebView webView = new WebView(controller.get());
            controller.get().setContentView(webView);
            IKugouBaseWebCallback callback = (IKugouBaseWebCallback) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{IKugouBaseWebCallback.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getWebView")) {
                            return webView;
                        }
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return false;
                        }
                        return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                    });
            manager = new WebBridgeManager(0, URL, callback, page, new WebBridgeManager.HandlerConfig());

            manager.invoke(new WebRequest(1181, "{\"suffix\":[\"mp3\"],\"max_file_count\":1}", URL));
            // The user confirms one file in the selector.
            EventBus.getDefault().post(new FileSelectEvent("", true,
                    new ArrayList<>(Arrays.asList("/sdcard/Music/demo.mp3"))));
            String js = null;
            for (int i = 0; i < 100 && js == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                js = shadowOf(webView).getLastEvaluatedJavascript();
            }

            assertNotNull(js);
            assertTrue(js, js.startsWith("javascript:KgWebMobileCall.onSelectFile("));
            assertTrue(js, js.contains("\\/sdcard\\/Music\\/demo.mp3"));
        } finally {
            if (manager != null) {
                manager.destroy();
                manager.traverseHandlers(handler -> handler.onDestroy());
            }
            controller.destroy();
        }
    }
}
