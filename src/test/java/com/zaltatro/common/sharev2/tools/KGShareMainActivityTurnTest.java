package com.zaltatro.common.sharev2.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.share.common.ShareUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The share page stays open with its panel when the screen turns, its share delegate hearing the change.
 * The page declared no change, so a turn rebuilt it; the rebuilt page found no delegate (a delegate is
 * handed over once) and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class KGShareMainActivityTurnTest {

    private final boolean bootComplete = BootMagicBox.getInstance().isBootComplete();
    private ActivityController<KGShareMainActivity> controller;
    private Dialog panel;

    @After
    public void tearDown() {
        if (panel != null && panel.isShowing()) {
            panel.dismiss();
        }
        if (controller != null) {
            controller.destroy();
        }
        DialogRegulator.clearQueues();
        ReflectionHelpers.setField(BootMagicBox.getInstance(), "bootComplete", bootComplete);
    }

    @Test
    public void theSharePageStaysOpenWithItsPanelWhenTheScreenTurns() throws InterruptedException {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        Activity topicPage = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.shareCustom(topicPage, Initiator.fromId(1L), "一起聊聊晴天", "来看看大家的留言", "",
                "https://m.example/topic/7", "vmTopic");
        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            sharePage = shadowOf(topicPage).getNextStartedActivity();
        }
        assertNotNull("the share page was not opened", sharePage);
        controller = Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        assertTrue("the share panel was not shown", panel != null && panel.isShowing());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse("the share page closed", controller.get().isFinishing());
        assertTrue(panel.isShowing());
    }
}
