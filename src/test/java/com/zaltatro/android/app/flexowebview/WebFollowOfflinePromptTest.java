package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A web page's follow button (bridge command 219, type 1) in offline mode: the follow needs the
 * network, so the page offers to leave offline mode in a dialog of the web page's activity, as the
 * bridge's other network checks (checkNetworkAndLogin) do. Checked with the application context,
 * the prompt was dropped (no window token for it) and the tap did nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFollowOfflinePromptTest {

    private static Context unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    @Test
    public void followingFromAPageInOfflineModeAsksOnThePageToGoOnline() throws Exception {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Signed in, as the sign-in keeps it.
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        CommonDefaultPrefs.getInstance().setOfflineMode(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller =
                Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            KGFelxoWebFragment page = null;
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof KGFelxoWebFragment) page = (KGFelxoWebFragment) f;
            }
            Dialog before = ShadowDialog.getLatestDialog();

            page.getProxy().superCall(219, "{\"type\":1,\"focusuid\":123456}");
            // The dialog queue checks a dialog on a worker thread before showing it.
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == before; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                Thread.sleep(20);
            }
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue("the follow shows the offline prompt", prompt != null && prompt != before);
            assertTrue(prompt.isShowing());
            assertSame(controller.get(), unwrap(prompt.getContext()));
        } finally {
            CommonDefaultPrefs.getInstance().setOfflineMode(false);
            LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
            controller.destroy();
        }
    }
}
