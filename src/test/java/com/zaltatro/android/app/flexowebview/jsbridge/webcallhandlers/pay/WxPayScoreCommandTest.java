package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.norratra.venus.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/**
 * A web page asks for WeChat pay-score (command 1225): the bridge opens the WeChat pay page with
 * the page's permission token, and the pay page's answer for that token reaches the page's
 * callback; without WeChat the page is answered "not installed" (-4) at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPayScoreCommandTest {

    private static final String ASK = "{\"data\":{\"apply_permissions_token\":\"tok-7\"},\"cb\":\"onPayScore\"}";

    private ActivityController<KGFlexoWebActivity> webPage(Application app) throws InterruptedException {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Intent open = new Intent(app, KGFlexoWebActivity.class).putExtra("web_url", "https://h5.example.test/pay.html");
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The page waits on a worker for its first start, then posts its load to the main thread: it lands first.
        for (int i = 0; i < 100 && !"https://h5.example.test/pay.html".equals(shadowOf(pageOf(controller.get()).getWebView()).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return controller;
    }

    private static KGFelxoWebFragment pageOf(KGFlexoWebActivity host) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                return (KGFelxoWebFragment) f;
            }
        }
        return null;
    }

    @Test
    public void thePayPagesAnswerReachesTheAskingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Not WeChat's own signature: the WeChat SDK finds no WeChat it can talk to.
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ActivityController<KGFlexoWebActivity> controller = webPage(app);
        KGFelxoWebFragment page = pageOf(controller.get());
        assertNotNull(page);

        page.superCalled(1225, ASK);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("tok-7", pay.getStringExtra("pay_apply_permissions_token"));

        Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String called = shadowOf(page.getWebView()).getLastLoadedUrl();
        controller.destroy();
        shadowOf(app.getPackageManager()).deletePackage("com.tencent.mm");
        assertEquals("javascript:onPayScore({\"resultCode\":-5})", called);
    }

    @Test
    public void withoutWeChatThePageHearsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<KGFlexoWebActivity> controller = webPage(app);
        KGFelxoWebFragment page = pageOf(controller.get());

        page.superCalled(1225, ASK);
        shadowOf(Looper.getMainLooper()).idle();
        String called = shadowOf(page.getWebView()).getLastLoadedUrl();
        controller.destroy();
        assertTrue(called, "javascript:onPayScore({\"resultCode\":-4})".equals(called));
    }
}
