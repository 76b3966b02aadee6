package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

/** The account web page, opened as KugouWebUtils.startAccountWebActivity opens it, closes once the account's info was changed. */
@RunWith(RobolectricTestRunner.class)
public class KGFlexoWebForAccountActivityTest {

    @Test
    public void theAccountWebPageClosesWhenTheUserInfoChanged() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Activity caller = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        KugouWebUtils.startAccountWebActivity(caller, "修改密码", "https://example.com/", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KGFlexoWebForAccountActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<KGFlexoWebForAccountActivity> controller = Robolectric.buildActivity(KGFlexoWebForAccountActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        // What the set-password page sends once the new password is saved.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.ACTION_USERINFO_MODIFY_SUCCESS").putExtra("is_modify_password", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
