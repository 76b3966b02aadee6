package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.wbcloudfacelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.wbcloudfacelive.WbNortaTiaLiveProxy;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webentity.WebRequest;

/**
 * A web page asks whether face verification (real-name liveness) is supported (command 1426) and
 * starts it (1427), both routed by the bridge's registry to KGWbNortaTiaLiveBridgeHandler: the
 * answer to 1426 says whether the device can run it, and the start's outcome (here the plugin
 * cannot be had) comes back to the page through WbNortaTiaVerifyCallback, from the status
 * broadcast the handler listens for.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLiveCommandTest {

    private static final String URL = "https://h5.example.test/realname/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    private WebBridgeManager manager;

    @After
    public void tearDown() {
        if (manager != null) {
            // as the web page does on close: each handler's onDestroy takes its status receiver off
            manager.traverseHandlers(handler -> handler.onDestroy());
            manager.destroy();
        }
        WbNortaTiaLiveProxy.getInstance().release();
    }

    @Test
    public void thePageHearsTheOutcomeOfTheFaceVerificationItStarts() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        final List<String> loaded = new ArrayList<>();
        IKugouBaseWebCallback callback = (IKugouBaseWebCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IKugouBaseWebCallback.class},
                (proxy, method, args) -> {
                    if ("loadUrl".equals(method.getName()) && args != null && args[0] instanceof String) {
                        loaded.add((String) args[0]);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    return null;
                });
        manager = new WebBridgeManager(0, URL, callback, page, new WebBridgeManager.HandlerConfig());

        JSONObject support = new JSONObject(manager.invoke(new WebRequest(1426, "{}", URL)));
        assertEquals(0, support.getInt("err_code"));

        manager.invoke(new WebRequest(1427, "{\"faceId\":\"f1\"}", URL));
        for (int i = 0; i < 50 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(loaded.toString(), 1, loaded.size());
        assertTrue(loaded.get(0), loaded.get(0).startsWith("javascript:KgWebMobileCall.WbNortaTiaVerifyCallback("));
    }
}
