package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.process3.ProcessType;
import app.user.GlobalVariableAccess;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.location.KGLocationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The help page for forbidden content: opened for other content it titles its help so, and its
 * button, with location granted to an active user online, refreshes the location and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class KGForbiddenHelpLocationTest {

    @After
    public void tearDown() {
        // notifyActive keeps the process-wide "location requests allowed" flag.
        GlobalVariableAccess.getInstance().setBoolean(164, false);
    }

    @Test
    public void theButtonRefreshesTheLocation() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // The main pages mark the user active before any location request is let through.
        KGLocationUtil.notifyActive();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGForbiddenHelpActivity.class)
                .putExtra(KGForbiddenHelpActivity.HELP_STR, KGForbiddenHelpActivity.OTHER);
        ActivityController<KGForbiddenHelpActivity> controller =
                Robolectric.buildActivity(KGForbiddenHelpActivity.class, intent).setup();
        KGForbiddenHelpActivity page = controller.get();
        TextView title = page.findViewById(com.zaltatro.android.R.ViewIdResources.kg_forbidden_help_text_title);
        assertEquals(page.getString(com.zaltatro.common.R.string.forbidden_activity_help_title), title.getText().toString());

        page.findViewById(com.zaltatro.android.R.ViewIdResources.kg_forbidden_help_btn).performClick();
        String toast = null;
        for (int i = 0; i < 50 && toast == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals("位置信息已更新", toast);
        controller.destroy();
    }
}
