package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.welberex.utils.CommonLoginHandler;
import com.zaltatro.android.welberex.view.SharePlaylistEntranceWelbeRexInviteView;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A signed-out invite click waits in CommonLoginHandler for the login page it opens: when the page
 * closes after a login, the waiting invite goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginResultHandOnTest {

    // Each side starts and ends signed out (an earlier test may leave a user signed in).
    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        signedOut();
    }

    @After
    public void signedOut() throws Exception {
        CommonLoginHandler.getInstance().reset();
        CommonEnvManager.clearUserData();
        Field instance = LoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theInviteWaitingForALoginGoesOnWhenTheLoginPageClosesSignedIn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        final int[] invites = {0};
        SharePlaylistEntranceWelbeRexInviteView invite = new SharePlaylistEntranceWelbeRexInviteView(app, null);
        invite.setOnInviteClickListener(() -> invites[0]++);

        // Signed out: the click waits for a login; the login page opens as the invite opens it.
        invite.performClick();
        KGSystemUtil.startLoginFragment(app, false, "其他");
        Intent page = shadowOf(app).getNextStartedActivity();
        ActivityController<KgUserLoginAndRegActivity> controller =
                Robolectric.buildActivity(KgUserLoginAndRegActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, invites[0]);

        // A login lands (the kept user is signed in) and the page closes, as its success receivers close it.
        CommonEnvManager.getLoginInfo().timestamp = 42L;
        controller.get().finish();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        assertEquals(1, invites[0]);
        controller.destroy();
    }
}
