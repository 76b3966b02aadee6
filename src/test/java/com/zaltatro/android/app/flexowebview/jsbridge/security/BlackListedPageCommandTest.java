package com.zaltatro.android.app.flexowebview.jsbridge.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KugouLogicWebLogicProxy;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

/**
 * A web page's command goes through the web logic proxy, which lets it through only when the
 * page's domain is not on the configured command black list (listen.cmd_webview_ctrl with
 * intercept_ctrl 1): a page on a black-listed domain is refused, a page elsewhere is not.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListedPageCommandTest {

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void aBlackListedPagesCommandIsRefused() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cmd_webview_ctrl", "{\"report_ctrl\":0,\"intercept_ctrl\":1}")
                .put("listen.cmd_webview_white_list_domain", "good.example.test")
                .put("listen.cmd_webview_black_list_domain", "evil.example.test"));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            WebPage page = new WebPage();
            controller.get().getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();

            KugouLogicWebLogicProxy blackListedPage = proxyFor("https://m.evil.example.test/act/index.html", controller.get(), page);
            KugouLogicWebLogicProxy pageElsewhere = proxyFor("https://h5.good.example.test/act/index.html", controller.get(), page);
            String blackListed = blackListedPage.superCall(173, "{\"type\":2}");
            String elsewhere = pageElsewhere.superCall(173, "{\"type\":2}");
            // The pages close.
            blackListedPage.onDestroy();
            pageElsewhere.onDestroy();

            assertEquals("checkCmdSecurity failed", blackListed);
            assertNotEquals("checkCmdSecurity failed", elsewhere);
        } finally {
            controller.destroy();
        }
    }

    private static KugouLogicWebLogicProxy proxyFor(String url, FragmentActivity activity, DelegateFragment page) {
        IKugouBaseWebCallback webView = (IKugouBaseWebCallback) Proxy.newProxyInstance(
                BlackListedPageCommandTest.class.getClassLoader(), new Class<?>[]{IKugouBaseWebCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCurrentUrl")) {
                        return url;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        return new KugouLogicWebLogicProxy(url, activity, webView, page);
    }
}
