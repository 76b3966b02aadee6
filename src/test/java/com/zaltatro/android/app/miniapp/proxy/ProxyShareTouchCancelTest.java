package com.zaltatro.android.app.miniapp.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.delegateImpl.CustomContentShareDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A share asked for from a mini-app host (the launch carries the host's name under
 * "key_kma_activity") opens the share proxy beside that host (ProxyActivityGroup1..5 by the name's
 * last digit) instead of the plain share page; with "key_kma_can_touchcancel" a touch outside the
 * panel finishes the proxy, which takes the panel away.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyShareTouchCancelTest {

    @Test
    public void aMiniAppHostsShareOpensItsProxyWhosePanelATouchCloses() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ShareCustomContent content = ShareUtils.createCustomContent("一起聊聊晴天", "来看看大家的留言",
                "https://m.example/p/7.jpg", "https://m.example/topic/7");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent extras = new Intent()
                .putExtra("key_kma_activity", "com.example.miniapp.KMAActivity3")
                .putExtra("key_kma_can_touchcancel", true);
        new CustomContentShareDelegate(content).show(host, Initiator.fromId(1L), extras);

        Intent proxyPage = null;
        for (int i = 0; i < 50 && proxyPage == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            proxyPage = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the share proxy was not opened", proxyPage);
        assertEquals(ProxyActivityGroup3.class.getName(), proxyPage.getComponent().getClassName());

        ActivityController<ProxyActivityGroup3> controller = Robolectric.buildActivity(ProxyActivityGroup3.class, proxyPage).setup();
        Dialog panel = null;
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        assertTrue("the share panel was not shown", panel != null && panel.isShowing());
        ProxyActivityGroup3 proxy = controller.get();
        long now = SystemClock.uptimeMillis();
        proxy.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("a touch did not close the share panel", panel.isShowing());
        controller.destroy();
    }
}
